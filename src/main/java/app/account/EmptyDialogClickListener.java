/*
 * A dialog button listener whose click does nothing. The owner given to the constructor is not
 * kept.
 */
package app.account;

import android.content.DialogInterface;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener{
    public EmptyDialogClickListener(LibraryFragment owner){
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i){

    }
}

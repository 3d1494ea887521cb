/*
 * On a dialog button press, passes the stored message to LibraryFragment.launchUrl. Any Exception
 * it throws is caught and logged at debug level under the owner's TAG, so it does not leave the
 * click handler.
 */
package app.account;

import android.content.DialogInterface;
import android.util.Log;

public class RetryDialogClickListener implements DialogInterface.OnClickListener{
    public final LibraryFragment owner;
    public final String message;

    public RetryDialogClickListener(LibraryFragment owner, String message){
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            LibraryFragment.launchUrl(owner, message);
        } catch (Exception e) {
            Log.d(owner.TAG, e.getMessage());
        }
    }
}

/*
 * Each click forces a reload of the home data through LibraryFragment.reloadHomeData with true. It
 * does not check the network first.
 */
package app.account;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public RefreshClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        LibraryFragment.reloadHomeData(owner, true);
    }
}

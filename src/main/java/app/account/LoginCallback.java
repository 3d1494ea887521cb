/*
 * Reloads the home data with a non-forced reload once a boolean result reports success. A false
 * result does nothing.
 */
package app.account;

import app.api.BooleanCallback;

public class LoginCallback implements BooleanCallback {
    public final LibraryFragment owner;

    public LoginCallback(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            LibraryFragment.reloadHomeData(owner, false);
        }
    }
}

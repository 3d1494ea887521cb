/*
 * Finishes a password change after a token renewal. A true result resends the stored old and new
 * passwords for the current user through ChangePasswordActivity.resendChangePassword.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.ChangePasswordActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class ChangePasswordResultListener implements BooleanCallback {
    public final ChangePasswordActivity activity;
    public final String oldPassword;
    public final String newPassword;

    public ChangePasswordResultListener(ChangePasswordActivity activity, String oldPassword, String newPassword) {
        this.activity = activity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * Only true sends the change again, once: the resend carries isAutoLogin false, so a second
     * refused token does not renew again. currentUser must be set, or getId() throws.
     */
    @Override
    public void onResult(boolean success) {
        // false leaves the change unsent, and this listener shows no message.
        if (success) {
            ChangePasswordActivity.resendChangePassword(activity, MainActivity.currentUser.getId(), oldPassword, newPassword, false);
        }
    }
}

/*
 * Dialog button handler that does nothing, so the button's effect is whatever the dialog does by
 * default.
 */
package app.listener;

import android.content.DialogInterface;

import com.alvilix.sieuhay.activity.LoginActivity;

public class LoginDialogNoOpListener implements DialogInterface.OnClickListener {
    public LoginDialogNoOpListener(LoginActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}

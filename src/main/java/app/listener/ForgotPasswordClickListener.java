/*
 * Click handler on the login screen that shows the password dialog through
 * LoginActivity.showGetPasswordDialog. The clicked view itself is not used.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.LoginActivity;

public class ForgotPasswordClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the password dialog on any tap, whatever the login state.
        LoginActivity.showGetPasswordDialog(activity);
    }
}

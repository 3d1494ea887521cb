/*
 * Starts a login attempt from LoginActivity when the button is tapped, with no checks of its own.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.LoginActivity;

public class LoginButtonClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.attemptLoginFrom(activity);
    }

}

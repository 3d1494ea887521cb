package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.LoginActivity;

public class LoginOptionClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginOptionClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the password dialog on any tap, whatever the login state.
        LoginActivity.showGetPasswordDialog(activity);
    }
}

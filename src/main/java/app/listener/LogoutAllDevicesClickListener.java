/*
 * Click handler on the login screen that opens the log-out-all dialog through
 * LoginActivity.showLogoutAllDialog. The clicked view is ignored.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.LoginActivity;

public class LogoutAllDevicesClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LogoutAllDevicesClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.showLogoutAllDialog(activity);
    }
}

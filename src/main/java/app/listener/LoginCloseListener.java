/*
 * Click handler that closes the login screen by finishing LoginActivity; it sets no result and
 * does no other work.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.LoginActivity;

public class LoginCloseListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginCloseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) { activity.finish(); }
}

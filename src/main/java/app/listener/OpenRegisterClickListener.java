/*
 * On a click, opens RegisterUserActivity from the login screen with an explicit intent and no
 * extras. The login activity is not finished, so Back returns to it.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.LoginActivity;
import com.alvilix.sieuhay.activity.RegisterUserActivity;

public class OpenRegisterClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public OpenRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent registerIntent = new Intent(activity, RegisterUserActivity.class);
        activity.startActivity(registerIntent);
    }
}

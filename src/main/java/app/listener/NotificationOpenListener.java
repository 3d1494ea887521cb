/*
 * Opens NotificationUserInfoActivity from the main screen's notification view, but only for a
 * signed-in user whose id is set.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.story.model.UserAccount;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.NotificationUserInfoActivity;

public class NotificationOpenListener implements View.OnClickListener {
    public final MainActivity activity;

    public NotificationOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserAccount user = MainActivity.currentUser;
        // A null user or a null id makes the click do nothing, with no sign-in prompt.
        if(user != null && user.getId() != null) {
            Intent notificationIntent = new Intent(activity, NotificationUserInfoActivity.class);
            activity.startActivity(notificationIntent);
        }
    }
}

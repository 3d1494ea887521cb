/*
 * Boolean callback that, on a true result, reloads the current user's info on the basic info
 * screen.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;

public class UpdateUserInfoSessionListener implements BooleanCallback {

    public final UpdateUserInfoBasicActivity activity;

    public UpdateUserInfoSessionListener(UpdateUserInfoBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            // Passes false for refresh; needs MainActivity.currentUser to be set, since getId is
            // called on it.
            activity.fetchUserInfo(MainActivity.currentUser.getId(), false);
        }
    }
}

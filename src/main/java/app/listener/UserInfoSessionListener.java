/*
 * On a true result, refetches the current user's profile for the user info screen, the same flow
 * UpdateUserInfoSessionListener uses for the edit screen.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.UserInfoActivity;

public class UserInfoSessionListener implements BooleanCallback {

    public final UserInfoActivity activity;

    public UserInfoSessionListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            activity.fetchUserInfo(MainActivity.currentUser.getId(), false);
        }
    }
}

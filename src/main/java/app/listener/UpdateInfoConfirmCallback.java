/*
 * Yes/no callback that, when confirmed, calls loadUserInfo with the signed-in user's id and the
 * flag false. It reads MainActivity.currentUser at answer time and does nothing on a negative
 * answer.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

public class UpdateInfoConfirmCallback implements BooleanCallback {
    public final UpdateUserInfoAdvanceActivity activity;

    public UpdateInfoConfirmCallback(UpdateUserInfoAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) { activity.loadUserInfo(
                MainActivity.currentUser.getId(), false); }
    }
}

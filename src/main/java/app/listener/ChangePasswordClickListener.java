/*
 * Button handler that starts a password change through the static ChangePasswordActivity.submit,
 * using the activity it was built for.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChangePasswordActivity;

public class ChangePasswordClickListener implements View.OnClickListener {
    public final ChangePasswordActivity activity;

    public ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Same change attempt as the keyboard action in ChangePasswordEditorListener.
     */
    @Override
    public void onClick(View view) {
        ChangePasswordActivity.submit(activity);
    }
}

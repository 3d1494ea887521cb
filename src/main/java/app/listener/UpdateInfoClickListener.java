/*
 * Click handler that forwards the button press to submitForm on the stored
 * UpdateUserInfoAdvanceActivity; it adds no checks of its own.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

public class UpdateInfoClickListener implements View.OnClickListener {
    public final UpdateUserInfoAdvanceActivity activity;

    public UpdateInfoClickListener(UpdateUserInfoAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) { activity.submitForm(); }
}

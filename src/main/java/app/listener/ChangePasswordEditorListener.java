/*
 * Lets the keyboard submit the change-password form through ChangePasswordActivity.submit.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.ChangePasswordActivity;

public class ChangePasswordEditorListener implements TextView.OnEditorActionListener {
    public final ChangePasswordActivity activity;

    public ChangePasswordEditorListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only Done, or IME_NULL as sent by the Enter key, triggers a submit and returns true to
        // mark the action consumed. Other actions return false and are left to default handling.
        if (id != EditorInfo.IME_ACTION_DONE && id != EditorInfo.IME_NULL) {
            return false;
        }
        ChangePasswordActivity.submit(activity);
        return true;
    }
}

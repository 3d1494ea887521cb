/*
 * Keyboard action listener for the advanced profile form. It rejects every action id except Done
 * and Enter, then calls UpdateUserInfoAdvanceActivity.submitForm and consumes the event.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

public class SocialPageEditorActionListener implements TextView.OnEditorActionListener {
    public final UpdateUserInfoAdvanceActivity activity;

    public SocialPageEditorActionListener(UpdateUserInfoAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView texView, int id, KeyEvent keyEvent) {
        // IME_NULL also covers the Enter key. Other actions return false and keep the default
        // handling, such as moving focus.
        if (id != EditorInfo.IME_ACTION_DONE && id != EditorInfo.IME_NULL) {
            return false;
        }
        // Reached only for Done or Enter, so Next and other actions never submit the form.
        activity.submitForm();
        return true;
    }
}

/*
 * Keyboard action listener for the advanced profile form. Done or Enter submits it through
 * UpdateUserInfoAdvanceActivity.submitForm.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

public class SkillsEditorActionListener implements TextView.OnEditorActionListener {
    private final UpdateUserInfoAdvanceActivity activity;

    public SkillsEditorActionListener(UpdateUserInfoAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // IME_NULL arrives for Enter without an editor action. true consumes the event, and false
        // leaves other ids to the default handling.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            activity.submitForm();
            return true;
        }
        return false;
    }
}

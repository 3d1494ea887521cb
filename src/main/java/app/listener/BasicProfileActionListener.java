/*
 * Keyboard action handler for the basic profile form. A Done action, or the IME_NULL code that
 * comes with an Enter key press, starts the activity's update.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;

public class BasicProfileActionListener implements TextView.OnEditorActionListener
{
    public final UpdateUserInfoBasicActivity activity;

    public BasicProfileActionListener(UpdateUserInfoBasicActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
    {
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            activity.attemptUpdate();
            // Returning true consumes the action. Any other id returns false, so the view's
            // default handling runs.
            return true;
        }
        return false;
    }
}

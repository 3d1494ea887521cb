/*
 * Lets the keyboard submit the advanced profile form. Its one method forwards Done or Enter to
 * UpdateUserInfoAdvanceActivity.submitForm and declines every other editor action, which the text
 * view then handles as usual.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

public class HobbiesEditorActionListener implements TextView.OnEditorActionListener
{
    public final UpdateUserInfoAdvanceActivity activity;

    public HobbiesEditorActionListener(UpdateUserInfoAdvanceActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
    {
        // Done, or IME_NULL sent for Enter on a hardware keyboard, submits the form; returning
        // true consumes the action so the IME does nothing more.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            activity.submitForm();
            return true;
        }
        // Next, Go and other action ids fall through to here, so for example Next still moves
        // focus to the following field.
        return false;
    }
}

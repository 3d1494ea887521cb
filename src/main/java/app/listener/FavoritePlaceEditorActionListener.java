/*
 * Keyboard action listener for the advanced profile form. Done or Enter hands control to
 * UpdateUserInfoAdvanceActivity.submitForm, and any other action id is declined so the text view
 * handles it as usual.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

public class FavoritePlaceEditorActionListener implements TextView.OnEditorActionListener {
    public final UpdateUserInfoAdvanceActivity activity;

    public FavoritePlaceEditorActionListener(UpdateUserInfoAdvanceActivity activity) {
        this.activity = activity;
    }

    /**
     * IME_NULL covers Enter pressed without an editor action. Returning true consumes the event,
     * and false leaves it to default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The text view and key event are ignored, so only the action id decides whether the form
        // is sent.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            activity.submitForm();
            return true;
        }

        return false;
    }
}

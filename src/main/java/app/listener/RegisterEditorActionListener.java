/*
 * Submits the registration form from the keyboard.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.RegisterUserActivity;

public class RegisterEditorActionListener implements TextView.OnEditorActionListener {

    public final RegisterUserActivity activity;

    public RegisterEditorActionListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Done or an unspecified action submits and consumes the event by returning true; other
        // actions return false so default handling continues.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_UNSPECIFIED) {
            RegisterUserActivity.submit(activity);
            return true;
        }
        return false;
    }
}

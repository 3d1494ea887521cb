/*
 * Keyboard action handler on the registration form. Done, or IME_NULL from an Enter key, calls the
 * static RegisterUserActivity.submit.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.RegisterUserActivity;

public class RegisterSubmitListener implements TextView.OnEditorActionListener
{
    public final RegisterUserActivity activity;

    public RegisterSubmitListener(RegisterUserActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
    {
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            RegisterUserActivity.submit(activity);
            // True consumes the action. Other ids return false for the default handling.
            return true;
        }
        return false;
    }
}

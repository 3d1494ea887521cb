/*
 * Lets the keyboard submit the login form: a Done action or IME_NULL starts a login attempt and
 * returns true to mark the action as handled.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvilix.sieuhay.activity.LoginActivity;

public class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginActivity activity;

    public LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView texView, int id, KeyEvent keyEvent) {
        // Any other action returns false, so the system handles it in the usual way.
        if (id != EditorInfo.IME_ACTION_DONE && id != EditorInfo.IME_NULL) {
            return false;
        }
        LoginActivity.attemptLoginFrom(activity);
        return true;
    }
}

/*
 * Runs when its dialog button is pressed. A non-empty e-mail entry goes to
 * LoginActivity.resetDevice and the dialog closes. A missing or empty entry shows a toast and
 * leaves the dialog open for another try. which is not checked, so the listener acts the same on
 * any button it is attached to.
 */
package app.listener;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.alvilix.sieuhay.activity.LoginActivity;

/**
 * OK of the "log out all devices" dialog: the account is named by its e-mail, as in
 * ForgotPasswordListener.
 */
public class LogoutAllDevicesListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;
    public final EditText emailField;

    public LogoutAllDevicesListener(LoginActivity activity, EditText emailField) {
        this.activity = activity;
        this.emailField = emailField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The text is not trimmed, so an entry of only spaces counts as filled in and is sent.
            if (emailField != null && emailField.getText() != null && !emailField.getText().toString().isEmpty()) {
                LoginActivity.resetDevice(activity, emailField.getText().toString());
                dialog.dismiss();
            } else {
                LoginActivity.showToastFrom(activity, "Email không tồn tại. Vui lòng thử lại!");
            }
        } catch (Exception ex) {
            // Any exception is only logged under the activity's tag, and the dialog stays as it
            // was.
            Log.d(LoginActivity.getTag(activity), ex.getMessage());
        }
    }
}

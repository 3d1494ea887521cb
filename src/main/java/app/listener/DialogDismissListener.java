/*
 * Dialog button handler that dismisses the dialog whose button was pressed, and does nothing when
 * it is handed a null dialog.
 */
package app.listener;

import android.content.DialogInterface;

import com.alvilix.sieuhay.activity.LoginActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(LoginActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) { dialog.dismiss(); }
    }
}

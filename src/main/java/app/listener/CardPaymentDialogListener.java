/*
 * Dialog button listener for the card-payment screen. It ignores the activity it is given and
 * takes no action when clicked.
 */
package app.listener;

import android.content.DialogInterface;

import com.alvilix.sieuhay.activity.VietelCardPaymentActivity;

public class CardPaymentDialogListener implements DialogInterface.OnClickListener {
    public CardPaymentDialogListener(VietelCardPaymentActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Click handler that submits a payment for the signed-in user with the amount last set through
 * PaymentAmountListener. When nobody is signed in, the click is silently ignored.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PlaydouPaymentActivity;

public class PaymentConfirmListener implements View.OnClickListener {
    public final PlaydouPaymentActivity activity;

    public PaymentConfirmListener(PlaydouPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.currentUser != null) {
            PlaydouPaymentActivity.submitPayment(activity, MainActivity.currentUser.getId(),
                    MainActivity.currentUser.getUserName(), activity.amount, 4);
        }
    }
}

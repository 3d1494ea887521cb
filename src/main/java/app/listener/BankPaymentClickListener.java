package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.BankPaymentActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class BankPaymentClickListener implements View.OnClickListener {
    public final BankPaymentActivity activity;

    public BankPaymentClickListener(BankPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent without a signed-in user.
        if (MainActivity.currentUser == null) {
            return;
        }
        // The amount is whatever the radio listener last stored in defaultAmount.
        BankPaymentActivity.sendPayment(activity, MainActivity.currentUser.getId(), MainActivity.currentUser.getUserName(), activity.defaultAmount, 1);
    }
}

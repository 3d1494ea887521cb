package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.BankPaymentActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PaymentListActivity;

public class BankPaymentClickListener implements View.OnClickListener {
    public final BankPaymentActivity activity;
    // Set instead of activity when the listener sits on the bank row of the payment list.
    public final PaymentListActivity listActivity;

    public BankPaymentClickListener(BankPaymentActivity activity) {
        this.activity = activity;
        this.listActivity = null;
    }

    public BankPaymentClickListener(PaymentListActivity listActivity) {
        this.activity = null;
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(View view) {
        // On the payment list the row opens the bank-transfer screen.
        if (listActivity != null) {
            listActivity.onViewClicked(view);
            return;
        }
        // Nothing is sent without a signed-in user.
        if (MainActivity.currentUser == null) {
            return;
        }
        // The amount is whatever the radio listener last stored in defaultAmount.
        BankPaymentActivity.sendPayment(activity, MainActivity.currentUser.getId(), MainActivity.currentUser.getUserName(), activity.defaultAmount, 1);
    }
}

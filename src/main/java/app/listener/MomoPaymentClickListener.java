package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.MomoPaymentActivity;
import com.alvilix.sieuhay.activity.PaymentListActivity;

public class MomoPaymentClickListener implements View.OnClickListener {

    public final MomoPaymentActivity activity;
    // Set instead of activity when the listener sits on the MoMo row of the payment list.
    public final PaymentListActivity listActivity;

    public MomoPaymentClickListener(MomoPaymentActivity activity) {
        this.activity = activity;
        this.listActivity = null;
    }

    public MomoPaymentClickListener(PaymentListActivity listActivity) {
        this.activity = null;
        this.listActivity = listActivity;
    }

    /**
     * On the payment list it opens the MoMo screen. Otherwise it calls submitPayment on every
     * click; nothing is checked here first.
     */
    @Override
    public void onClick(View view) {
        if (listActivity != null) {
            listActivity.onViewClicked(view);
            return;
        }
        activity.submitPayment();
    }
}

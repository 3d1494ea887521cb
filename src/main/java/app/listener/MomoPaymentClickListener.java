package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.MomoPaymentActivity;

public class MomoPaymentClickListener implements View.OnClickListener {

    public final MomoPaymentActivity activity;

    public MomoPaymentClickListener(MomoPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls requestPayment on every click; nothing is checked here first.
     */
    @Override
    public void onClick(View view) {
        activity.requestPayment();
    }
}

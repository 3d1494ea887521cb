/*
 * Forwards each click to PaymentListActivity.onViewClicked with the clicked view unchanged; the
 * activity decides what follows.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.PaymentListActivity;

/**
 * The phone-card row of the payment list: opens the card top-up screen.
 */
public class VietelPaymentClickListener implements View.OnClickListener {

    public final PaymentListActivity activity;

    public VietelPaymentClickListener(PaymentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onViewClicked(view);
    }
}

/*
 * Click handler that passes the tapped view to PaymentListActivity.onViewClicked, so the activity
 * decides what to open from the view it receives.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.PaymentListActivity;

/**
 * The Playdou button of the payment list: opens the Playdou top-up screen.
 */
public class PlaydouPaymentClickListener implements View.OnClickListener {

    public final PaymentListActivity activity;

    public PlaydouPaymentClickListener(PaymentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onViewClicked(view);
    }
}

/*
 * Radio-group handler that maps the checked option to a payment amount stored in activity.amount,
 * which PaymentConfirmListener later submits.
 */
package app.listener;

import android.widget.RadioGroup;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.PlaydouPaymentActivity;

public class PaymentAmountListener implements RadioGroup.OnCheckedChangeListener {
    public final PlaydouPaymentActivity activity;

    public PaymentAmountListener(PlaydouPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_100k:
                activity.amount = 100000;
                break;
            case R.id.rb_50k:
                activity.amount = 50000;
                break;
            case R.id.rb_200k:
                activity.amount = 200000;
                break;
            case R.id.rb_500k:
                activity.amount = 500000;
                break;
            // Any unlisted id, including -1 when the group is cleared, sets 20000. A change
            // therefore always leaves amount at one of five known values.
            default:
                activity.amount = 20000;
                break;
        }
    }
}

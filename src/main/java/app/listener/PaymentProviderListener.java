/*
 * Records in carrierName which carrier the user picked for card payment.
 */
package app.listener;

import android.widget.RadioGroup;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.VietelCardPaymentActivity;

public class PaymentProviderListener implements RadioGroup.OnCheckedChangeListener {
    public final VietelCardPaymentActivity activity;

    public PaymentProviderListener(VietelCardPaymentActivity vietelCardPaymentActivity) {
        this.activity = vietelCardPaymentActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_vinaphone sets Vinaphone. Any other id, including -1 on a cleared group, sets Vietel.
        // These are the two names CardPaymentConfirmListener recognises when choosing a carrier
        // code.
        switch (checkedId) {
            case R.id.rb_vinaphone:
                activity.carrierName = "Vinaphone";
                return;
            default:
                activity.carrierName = "Vietel";
        }
    }
}

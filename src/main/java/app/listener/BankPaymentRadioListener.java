/*
 * Keeps BankPaymentActivity.defaultAmount in step with the checked amount radio button, and
 * BankPaymentClickListener sends that amount as the payment. For example, checking rb_200k sets
 * 200000.
 */
package app.listener;

import android.widget.RadioGroup;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.BankPaymentActivity;

public class BankPaymentRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final BankPaymentActivity activity;

    public BankPaymentRadioListener(BankPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_50k:
                activity.defaultAmount = 50000;
                return;

            case R.id.rb_100k:
                activity.defaultAmount = 100000;
                return;

            case R.id.rb_200k:
                activity.defaultAmount = 200000;
                return;

            case R.id.rb_500k:
                activity.defaultAmount = 500000;
                return;

            // Any other checked id falls back to 20000. This includes -1, which RadioGroup reports
            // when the check is cleared.
            default:
                activity.defaultAmount = 20000;
        }
    }
}

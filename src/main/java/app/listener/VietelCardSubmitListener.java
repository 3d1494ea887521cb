/*
 * Validates the card payment form on submit and, when every field passes, stores the parsed values
 * on the activity and opens a confirmation dialog with them. Checks run in order carrier, amount,
 * pin, serial; the first failure shows a toast, focuses the input it concerns where there is one,
 * and stops.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.VietelCardPaymentActivity;

public class VietelCardSubmitListener implements View.OnClickListener {

    public final VietelCardPaymentActivity activity;

    public VietelCardSubmitListener(VietelCardPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no signed-in user the click does nothing and shows no message.
        if (MainActivity.currentUser == null) {
            return;
        }

        if (activity.carrierName == null ||activity.carrierName.isEmpty()) {
            VietelCardPaymentActivity.showToast(activity, "Chưa chọn nhà mạng.");
            return;
        }

        // The selected amount label must contain a dot to count as chosen.
        activity.defaultAmountText = activity.amountSpinner.getSelectedItem().toString();
        if (activity.defaultAmountText == null || activity.defaultAmountText.isEmpty() || !activity.defaultAmountText.contains(".")) {
            VietelCardPaymentActivity.showToast(activity, "Chưa chọn mệnh giá.");
            activity.amountSpinner.setFocusable(true);
            activity.amountSpinner.setFocusableInTouchMode(true);
            activity.amountSpinner.requestFocus();
            return;
        }
        // Dots and the currency suffix are stripped so only digits remain; "50.000 đồng" becomes
        // "50000" and defaultAmount 50000.
        String defaultAmountValue = activity.defaultAmountText.replace(".", "")
                .replace(" đồng", "");
        activity.defaultAmount = Integer.valueOf(defaultAmountValue);

        if(activity.pinInput.getText() == null || activity.pinInput.getText().toString().isEmpty()) {
            VietelCardPaymentActivity.showToast(activity, "Chưa nhập mã Pin.");
            // Making the field focusable in touch mode lets requestFocus move the cursor there.
            activity.pinInput.setFocusable(true);
            activity.pinInput.setFocusableInTouchMode(true);
            activity.pinInput.requestFocus();
            return;
        }

        if(activity.serialInput.getText() == null || activity.serialInput.getText().toString().isEmpty()) {
            VietelCardPaymentActivity.showToast(activity, "Chưa nhập mã Seri.");
            activity.serialInput.setFocusable(true);
            activity.serialInput.setFocusableInTouchMode(true);
            activity.serialInput.requestFocus();
            return;
        }
        // These are read only after every check passes, while defaultAmountText and defaultAmount
        // were already updated above, so a submit that fails at pin or serial leaves earlier
        // amount and cardCode values in place.
        activity.amount = activity.pinInput.getText().toString();
        activity.cardCode = activity.serialInput.getText().toString();

        VietelCardPaymentActivity.showConfirmDialog(activity,
                activity.carrierName,
                activity.defaultAmount,
                activity.defaultAmountText,
                activity.amount, activity.cardCode);
    }
}

/*
 * Confirmation button handler for a card top-up. It maps the card type to a carrier code and
 * submits the payment for the signed-in user through submitPayment, passing true as the last flag.
 */
package app.listener;

import android.content.DialogInterface;
import android.util.Log;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.VietelCardPaymentActivity;

public class CardPaymentConfirmListener implements DialogInterface.OnClickListener {
    public final VietelCardPaymentActivity activity;
    public final String cardType;
    public final String cardSerial;
    public final String cardCode;
    public final int amount;

    public CardPaymentConfirmListener(VietelCardPaymentActivity activity, String cardType, String cardSerial, String cardCode, int amount) {
        this.activity = activity;
        this.cardType = cardType;
        this.cardSerial = cardSerial;
        this.cardCode = cardCode;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception from the mapping or from submitPayment is caught and logged at debug level
        // under the activity's log tag, so it does not escape the dialog callback.
        try {
            // Vietel maps to VTT and Vinaphone maps to VNP. A null or any other name also falls
            // back to VTT, so a carrier code is always set.
            String carrierCode;
            if (cardType != null && cardType.equals("Vietel")) {
                carrierCode = "VTT";
            } else if (cardType != null && cardType.equals("Vinaphone")) {
                carrierCode = "VNP";
            } else {
                carrierCode = "VTT";
            }
            // With no signed-in user nothing is submitted, and the click has no effect.
            if (MainActivity.currentUser != null) {
                VietelCardPaymentActivity.submitPayment(activity, MainActivity.currentUser.getId(), MainActivity.currentUser.getUserName(), cardSerial, cardCode, amount, carrierCode, true);
            }
        } catch (Exception e) {
            Log.d(VietelCardPaymentActivity.getLogTag(activity), e.getMessage());
        }
    }
}

/*
 * Answer handler for the card-payment confirmation. A yes submits the payment with the stored user
 * id, user name, card serial, code, amount and carrier, and a no does nothing. Unlike
 * CardPaymentConfirmListener, it uses the carrier as given rather than mapping a card type, and it
 * passes false as the last submitPayment argument where that listener passes true.
 */
package app.listener;

import com.alvilix.sieuhay.activity.VietelCardPaymentActivity;

import app.api.BooleanCallback;

public class VietelCardPaymentConfirmListener implements BooleanCallback {
    public final VietelCardPaymentActivity activity;
    public final String userId;
    public final String userName;
    public final String cardSerial;
    public final String cardCode;
    public final int amount;
    public final String carrier;

    public VietelCardPaymentConfirmListener(VietelCardPaymentActivity activity, String userId, String userName, String cardSerial, String cardCode, int amount, String carrier) {
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.cardSerial = cardSerial;
        this.cardCode = cardCode;
        this.amount = amount;
        this.carrier = carrier;
    }

    @Override
    public void onResult(boolean isConfirmed) {
        if (isConfirmed) {
            VietelCardPaymentActivity.submitPayment(activity, userId, userName, cardSerial, cardCode, amount, carrier, false);
        }
    }
}

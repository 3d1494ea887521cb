/*
 * Retrofit callback for a card-payment submission from VietelCardPaymentActivity. The card type,
 * serial, code, amount, price, description and redirect flag given at construction are not used
 * here. They are passed unchanged to handlePaymentResult with the response body, so the result
 * arrives together with the request data. On a network failure it logs the error, shows a toast
 * and returns the screen to an idle state.
 */
package app.listener;

import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.VietelCardPaymentActivity;
import com.alvilix.sieuhay.model.PaymentResultModel;

import app.ui.ViewUtils;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardPaymentCallback implements Callback<PaymentResultModel> {
    public final VietelCardPaymentActivity activity;
    public final String cardType;
    public final String cardSerial;
    public final String cardCode;
    public final String amount;
    public final int price;
    public final String description;
    public final boolean redirect;

    public CardPaymentCallback(VietelCardPaymentActivity activity, String cardType, String cardSerial, String cardCode, String amount, int price, String description, boolean redirect) {
        this.activity = activity;
        this.cardType = cardType;
        this.cardSerial = cardSerial;
        this.cardCode = cardCode;
        this.amount = amount;
        this.price = price;
        this.description = description;
        this.redirect = redirect;
    }

    @Override
    public void onResponse(Call<PaymentResultModel> call, Response<PaymentResultModel> response) {
        VietelCardPaymentActivity.handlePaymentResult(activity, response.body(), cardType, cardSerial, cardCode, amount, price, description, redirect);
    }

    @Override
    public void onFailure(Call<PaymentResultModel> call, Throwable t) {
        // A SocketTimeoutException gets a message that the server is overloaded and to come back
        // in a few minutes. Every other failure gets the generic try-again-later message.
        String message = (t instanceof SocketTimeoutException)
                ? "Server đang quá tải. Xin vui lòng quay lại sau ít phút!"
                : "Không thành công. Vui lòng thử lại sau!";
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
        VietelCardPaymentActivity.showToast(activity, message);
        // The payment button and the waiting layout are both restored so a retry is possible. Each
        // step is skipped when its view is null.
        if (activity.paymentButton != null) {
            activity.paymentButton.setText(R.string.payment);
            activity.paymentButton.setEnabled(true);
        }
        if (activity.waitingLayout != null) {
            activity.waitingLayout.setVisibility(View.GONE);
        }
    }
}

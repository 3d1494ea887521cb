/*
 * Retrofit callback for the payment request. Any HTTP response body is passed to
 * handlePaymentResult; it may be null on an error status. A transport failure instead logs the
 * error, shows a failure message and restores the pay button.
 */
package app.listener;

import android.widget.Button;

import app.story.model.CardEnvelope;
import app.ui.ViewUtils;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.PlaydouPaymentActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentResponseCallback implements Callback<CardEnvelope> {
    public final PlaydouPaymentActivity activity;

    public PaymentResponseCallback(PlaydouPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CardEnvelope> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
        PlaydouPaymentActivity.showMessage(activity, "Không thành công. Vui lòng thử lại sau!");
        Button paymentButton = activity.payButton;
        // The button gets its payment label back and is re-enabled so the user can try again; a
        // null button is skipped.
        if (paymentButton != null) { paymentButton.setText(R.string.payment); paymentButton.setEnabled(true); }
    }

    @Override
    public void onResponse(Call<CardEnvelope> call, Response<CardEnvelope> response) {
        PlaydouPaymentActivity.handlePaymentResult(activity, response.body());
    }
}

/*
 * Retrofit callback for a MoMo payment request: the body goes to onPaymentResult, while a failure
 * is logged, a fixed retry-later message is shown as a toast and the payment button is reset.
 */
package app.listener;

import android.widget.Button;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.CardEnvelope;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.MomoPaymentActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MomoPaymentCallback implements Callback<CardEnvelope> {

    public final MomoPaymentActivity activity;

    public MomoPaymentCallback(MomoPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CardEnvelope> call, Throwable t) {
        String tag = "_appdev_log_debug_: ";
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), tag);
        String message = "Không thành công. Vui lòng thử lại sau!";
        MomoPaymentActivity.showToast(activity, message);
        Button paymentButton = activity.paymentButton;
        // The button may be null, so its payment label and enabled state are restored only when it
        // exists, letting the user try again.
        if (paymentButton != null) {
            paymentButton.setText(R.string.payment);
            activity.paymentButton.setEnabled(true);
        }
    }

    /**
     * The body, null for unsuccessful HTTP codes, goes to onPaymentResult unchecked.
     */
    @Override
    public void onResponse(Call<CardEnvelope> call, Response<CardEnvelope> response) {
        MomoPaymentActivity.onPaymentResult(activity, response.body());
    }
}

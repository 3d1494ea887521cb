/*
 * Retrofit callback for the bank-payment request made by BankPaymentActivity. Every response,
 * including one whose body() is null because of an HTTP error status, goes to onPaymentResponse. A
 * network failure is logged, reported with a try-again-later toast, and the payment button is
 * reset.
 */
package app.listener;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.BankPaymentActivity;

import app.story.model.CardEnvelope;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankPaymentCallback implements Callback<CardEnvelope> {
    public final BankPaymentActivity activity;

    public BankPaymentCallback(BankPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CardEnvelope> call, Response<CardEnvelope> response) {
        BankPaymentActivity.onPaymentResponse(activity, response.body());
    }

    @Override
    public void onFailure(Call<CardEnvelope> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
        BankPaymentActivity.showToast(activity, "Không thành công. Vui lòng thử lại sau!");
        // The button gets its payment label back and is re-enabled so the user can send again.
        // This step is skipped when the activity has no button set.
        if (activity.paymentButton != null) {
            activity.paymentButton.setText(R.string.payment);
            activity.paymentButton.setEnabled(true);
        }
    }
}

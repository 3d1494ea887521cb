/*
 * Forwards a page of transaction history to PaymentHistoryActivity.deliverResponse, along with the
 * user id, page, page size and reload flag of the request. This lets a null body lead to a renewal
 * and a repeat of the same page through PaymentHistoryResultListener. A network failure is only
 * logged and, unlike the chapter history callback, changes no activity state.
 */
package app.listener;

import com.alvilix.sieuhay.activity.PaymentHistoryActivity;

import app.story.model.TransactionListResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Carries the request's user id, page, page size and reload flag through to deliverResponse.
 */
public class PaymentHistoryCallback implements Callback<TransactionListResponse> {
    public final PaymentHistoryActivity activity;
    public final String userId;
    public final int page;
    public final int pageSize;
    /**
     * True on a first request. PaymentHistoryResultListener resends with false.
     */
    public final boolean reload;

    public PaymentHistoryCallback(PaymentHistoryActivity activity, String userId, int page, int pageSize, boolean reload) {
        this.activity = activity;
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.reload = reload;
    }

    @Override
    public void onResponse(Call<TransactionListResponse> call, Response<TransactionListResponse> response) {
        // A null body arrives here on HTTP error codes.
        PaymentHistoryActivity.deliverResponse(activity, response.body(), userId, page, pageSize, reload);
    }

    @Override
    public void onFailure(Call<TransactionListResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
    }
}

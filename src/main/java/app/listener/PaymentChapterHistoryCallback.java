/*
 * Passes a page of chapter-payment history to PaymentChapterHistoryActivity.onHistoryLoaded, along
 * with the request's own values. These include needRefreshToken, which is true from the scroll
 * listener and false on the repeat sent by PaymentChapterHistoryResultListener after a renewal. On
 * a network failure it only clears the activity's loading flag and logs, so no page is shown and a
 * later scroll may ask again.
 */
package app.listener;

import com.alvilix.sieuhay.activity.PaymentChapterHistoryActivity;

import app.story.model.PagedResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Carries the request's user id, page, page size and refresh flag through to onHistoryLoaded.
 */
public class PaymentChapterHistoryCallback implements Callback<PagedResponse> {
    public final PaymentChapterHistoryActivity activity;
    public final String userId;
    public final int page;
    public final int size;
    /**
     * Lets onHistoryLoaded tell a first request from the repeat made after a renewal.
     */
    public final boolean needRefreshToken;

    public PaymentChapterHistoryCallback(PaymentChapterHistoryActivity activity, String userId, int page, int size, boolean needRefreshToken) {
        this.activity = activity;
        this.userId = userId;
        this.page = page;
        this.size = size;
        this.needRefreshToken = needRefreshToken;
    }

    @Override
    public void onResponse(Call<PagedResponse> call, Response<PagedResponse> response) {
        // A null body arrives here on HTTP error codes.
        PaymentChapterHistoryActivity.onHistoryLoaded(activity, response.body(), userId, page, size, needRefreshToken);
    }

    @Override
    public void onFailure(Call<PagedResponse> call, Throwable t) {
        // Clearing loading lets the scroll listener try again. Otherwise onLoadMore keeps
        // returning early and no further pages load.
        activity.loading = false;
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
    }
}

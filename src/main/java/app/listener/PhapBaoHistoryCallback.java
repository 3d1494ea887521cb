/*
 * Handles one page of the user's history reply. On success it passes the body to
 * PhapBaoUserHistoryActivity.dispatchHistoryResponse along with the story id, page index, page
 * size and refresh flag captured at request time. This lets the activity tie the reply to the page
 * that was asked for. On failure it only logs.
 */
package app.listener;

import app.ui.ViewUtils;
import app.story.model.InventoryResponse;

import com.alvilix.sieuhay.activity.PhapBaoUserHistoryActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhapBaoHistoryCallback implements Callback<InventoryResponse> {
    public final PhapBaoUserHistoryActivity activity;
    public final String storyId;
    public final int pageIndex;
    public final int pageSize;
    public final boolean isRefresh;

    public PhapBaoHistoryCallback(PhapBaoUserHistoryActivity activity, String storyId,
            int pageIndex, int pageSize, boolean isRefresh) {
        this.activity = activity;
        this.storyId = storyId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onFailure(Call<InventoryResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<InventoryResponse> call, Response<InventoryResponse> response) {
        // The body is passed without checking the HTTP status, so it may be null.
        PhapBaoUserHistoryActivity.dispatchHistoryResponse(activity, response.body(), storyId, pageIndex, pageSize, isRefresh);
    }
}

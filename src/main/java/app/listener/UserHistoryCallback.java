/*
 * Retrofit callback for a user-history request. The response body, which may be null on an error
 * status, goes to PhapBaoUserHistoryActivity.dispatchUseResponse with the stored story URL, title
 * and favourite flag. A failure is only logged with a fixed debug prefix; nothing is shown and no
 * state changes.
 */
package app.listener;

import app.story.model.TextSuccessResult;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.PhapBaoUserHistoryActivity;

import retrofit2.Call;
import retrofit2.Response;

public class UserHistoryCallback implements retrofit2.Callback<TextSuccessResult> {
    public final PhapBaoUserHistoryActivity activity;
    public final String storyUrl, storyTitle;
    public final boolean isFavorite;

    public UserHistoryCallback(PhapBaoUserHistoryActivity activity, String storyUrl,
                                String storyTitle, boolean isFavorite) {
        this.activity = activity;
        this.storyUrl = storyUrl;
        this.storyTitle = storyTitle;
        this.isFavorite = isFavorite;
    }

    @Override
    public void onFailure(Call<TextSuccessResult> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<TextSuccessResult> call, Response<TextSuccessResult> response) {
        PhapBaoUserHistoryActivity.dispatchUseResponse(activity, response.body(), storyUrl, storyTitle, isFavorite);
    }
}

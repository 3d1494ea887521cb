/*
 * Delivers a story detail reply to the activity's onStoryLoaded, together with the story name and
 * canRetry flag captured at request time. On failure it only logs.
 */
package app.listener;

import app.ui.ViewUtils;
import app.story.model.StoryDetailResponse;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryFetchCallback implements Callback<StoryDetailResponse> {
    public final StoryDetailActivity activity;
    public final String storyName;
    /**
     * Passed through unchanged to onStoryLoaded; this class makes no retry itself.
     */
    public final boolean canRetry;

    public StoryFetchCallback(StoryDetailActivity activity, String storyName, boolean canRetry) {
        this.activity = activity;
        this.storyName = storyName;
        this.canRetry = canRetry;
    }

    @Override
    public void onFailure(Call<StoryDetailResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<StoryDetailResponse> call, Response<StoryDetailResponse> response) {
        // "-1" goes in the first id slot and storyName in the second, the reverse of
        // StoryByIdCallback. On failure it only logs.
        activity.onStoryLoaded(response.body(), "-1", storyName, canRetry);
    }
}

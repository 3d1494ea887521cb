package app.listener;

import app.story.model.ContentResponse;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the follow/unfollow request. It carries the request values (story id, user id and
 * status, in followStory's parameter order) through to onFollowResponse, so a refreshed session
 * can send the same request again.
 */
public class StoryDetailCallback implements Callback<ContentResponse> {
    public final StoryDetailActivity activity;
    public final String comment;
    public final String storyId;
    public final int episodeId;
    public final boolean canRetry;

    public StoryDetailCallback(StoryDetailActivity activity, String comment, String storyId, int episodeId, boolean canRetry) {
        this.activity = activity;
        this.comment = comment;
        this.storyId = storyId;
        this.episodeId = episodeId;
        this.canRetry = canRetry;
    }

    @Override
    public void onFailure(Call<ContentResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
        // body() is null for non-2xx replies; onFollowResponse then refreshes the session or
        // reverts the follow state.
        activity.onFollowResponse(response.body(), comment, storyId, episodeId, canRetry);
    }
}

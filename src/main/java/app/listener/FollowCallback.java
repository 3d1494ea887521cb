/*
 * Passes the reply to a follow or unfollow request to StoryDetailActivity.onFollowResponse,
 * together with the story id, user id, status and retry flag the request was built with. Keeping
 * these values lets the activity repeat the same request after renewing the session. A network
 * failure is only logged, and no activity method runs in that case.
 */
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
public class FollowCallback implements Callback<ContentResponse> {
    public final StoryDetailActivity activity;
    public final String storyId;
    public final String userId;
    public final int status;
    /**
     * Tells onFollowResponse whether it may still renew and resend. FollowRetryListener resends
     * with false, which allows at most one retry per request.
     */
    public final boolean canRetry;

    public FollowCallback(StoryDetailActivity activity, String storyId, String userId, int status, boolean canRetry) {
        this.activity = activity;
        this.storyId = storyId;
        this.userId = userId;
        this.status = status;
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
        activity.onFollowResponse(response.body(), storyId, userId, status, canRetry);
    }
}

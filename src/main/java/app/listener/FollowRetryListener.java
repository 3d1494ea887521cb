/*
 * Runs after a session renewal. On success it calls StoryDetailActivity.followStory with the
 * stored story id, user id and status. On failure it does nothing, so the request is dropped.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

/**
 * Sends the follow/unfollow request again once the session is refreshed, with the values of the
 * first request and no further retry.
 */
public class FollowRetryListener implements BooleanCallback {
    public final StoryDetailActivity activity;
    public final String storyId;
    public final String userId;
    public final int status;

    public FollowRetryListener(StoryDetailActivity activity, String storyId, String userId, int status) {
        this.activity = activity;
        this.storyId = storyId;
        this.userId = userId;
        this.status = status;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // The final false is the retry flag, so a second failed reply does not start another
            // renewal.
            activity.followStory(storyId, userId, status, false);
        }
    }
}

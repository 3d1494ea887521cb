package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

/**
 * Sends the follow/unfollow request again once the session is refreshed, with the values of the
 * first request and no further retry.
 */
public class StoryDetailReloadListener implements BooleanCallback {
    public final StoryDetailActivity activity;
    public final String comment;
    public final String storyId;
    public final int episodeId;

    public StoryDetailReloadListener(StoryDetailActivity activity, String comment, String storyId, int episodeId) {
        this.activity = activity;
        this.comment = comment;
        this.storyId = storyId;
        this.episodeId = episodeId;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            activity.followStory(comment, storyId, episodeId, false);
        }
    }
}

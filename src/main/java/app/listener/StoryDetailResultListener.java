package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

/**
 * Reloads the story once the session is refreshed. storyId is the story's id, or "-1" when the
 * story was asked for by its slug, which comment then holds.
 */
public class StoryDetailResultListener implements BooleanCallback {
    public final StoryDetailActivity activity;
    public final String comment;
    public final String storyId;

    public StoryDetailResultListener(StoryDetailActivity activity, String comment, String storyId) {
        this.activity = activity;
        this.comment = comment;
        this.storyId = storyId;
    }

    @Override
    public void onResult(boolean success) {
        // Only true reloads, once: the repeated request gets canRetry false.
        if (success) {
            if (storyId != null && !storyId.equals("-1")) {
                activity.loadStoryById(storyId, false);
            } else {
                activity.loadStoryByName(comment, false);
            }
        }
    }
}

/*
 * BooleanCallback handed to a session refresh. On a true result it repeats the story request once,
 * picking the by-id or by-name load from the values it was built with.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

/**
 * Reloads the story once the session is refreshed. storyId is the story's id, or "-1" when the
 * story was asked for by its slug, which storyName then holds.
 */
public class StoryDetailResultListener implements BooleanCallback {
    public final StoryDetailActivity activity;
    public final String storyName;
    public final String storyId;

    public StoryDetailResultListener(StoryDetailActivity activity, String storyName, String storyId) {
        this.activity = activity;
        this.storyName = storyName;
        this.storyId = storyId;
    }

    @Override
    public void onResult(boolean success) {
        // Only true reloads, once: the repeated request gets canRetry false.
        if (success) {
            // Example: storyId "1234" reloads by id; "-1" or null falls back to loading by
            // storyName.
            if (storyId != null && !storyId.equals("-1")) {
                activity.loadStoryById(storyId, false);
            } else {
                activity.loadStoryByName(storyName, false);
            }
        }
    }
}

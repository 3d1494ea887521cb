/*
 * Click handler that opens ChapterListActivity for the story held by StoryDetailActivity at click
 * time, passing its id as the only extra, under "storyId".
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.ChapterListActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

/**
 * Opens the chapter list of the shown story, as a left fling on the screen does. Does nothing
 * until the story has an id.
 */
public class StoryDetailChapterListClickListener implements View.OnClickListener {
    public final StoryDetailActivity activity;

    public StoryDetailChapterListClickListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A story not loaded yet, or one with a null or empty id, makes the click a silent no-op,
        // so the list screen never gets an empty id.
        if (activity.story != null && activity.story.getStoryId() != null && !activity.story.getStoryId().isEmpty()) {
            Intent intent = new Intent(activity, ChapterListActivity.class);
            intent.putExtra("storyId", activity.story.getStoryId());
            activity.startActivity(intent);
        }
    }
}

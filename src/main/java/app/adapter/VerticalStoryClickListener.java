/*
 * Passes a story row tap, with the Story the listener was built for, to StoryAdapter's story
 * listener.
 */
package app.adapter;

import android.view.View;

import app.story.model.Story;

/**
 * Created on every bind of a vertical story row, so the click always refers to the last bound
 * story.
 */
public class VerticalStoryClickListener implements View.OnClickListener {
    public final Story story;
    public final StoryAdapter adapter;
    public VerticalStoryClickListener(StoryAdapter adapter, Story story) {
        this.adapter  = adapter;
        this.story = story;
    }
    @Override
    public void onClick(View v) {
        // Read at click time; with no listener set, the tap is ignored.
        StoryAdapter.OnStoryClickListener clickListener = adapter.listener;
        if (clickListener != null) {
            clickListener.onStoryClick(v, story);
        }
    }
}

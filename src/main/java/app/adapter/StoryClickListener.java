/*
 * Forwards a tap on a story card to adapter.listener, read at tap time, with the Story bound to
 * that card; nothing happens when no listener is set.
 */
package app.adapter;

import android.view.View;

import app.story.model.Story;

public class StoryClickListener implements View.OnClickListener {
    public final Story story;
    public final StoryAdapter adapter;
    public StoryClickListener(StoryAdapter adapter, Story story) {
        this.adapter  = adapter;
        this.story = story;
    }
    @Override
    public void onClick(View v) {
        StoryAdapter.OnStoryClickListener clickListener = adapter.listener;
        if (clickListener != null) {
            clickListener.onStoryClick(v,story);
        }
    }
}

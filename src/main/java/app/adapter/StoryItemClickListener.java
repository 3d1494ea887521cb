/*
 * Turns a tap on a story card into a LibraryFragment.openStoryItemDetail call with the story
 * captured at bind time. The adapter's listener is read when the tap happens; null means the tap
 * is ignored, and any other implementation type makes the cast throw ClassCastException.
 */
package app.adapter;

import android.view.View;

import app.account.LibraryFragment;
import app.story.model.Story2;

public class StoryItemClickListener implements View.OnClickListener{
    private final StoryGridAdapter adapter;
    private final Story2 story;
    public StoryItemClickListener(StoryGridAdapter adapter, Story2 story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        StoryGridAdapter.OnStoryClickListener listener = adapter.listener;
        if(listener != null) {
            ((LibraryFragment) listener).openStoryItemDetail(view, this.story);
        }
    }
}

/*
 * Forwards a tap on a related-story card to the adapter's OnStoryClickListener, along with the
 * story bound to that card, and does nothing while no listener is set.
 */
package app.adapter;

import android.view.View;

import app.story.model.RelatedStory;

public class RelatedStoryClickListener implements View.OnClickListener {
    public final RelatedStory story;
    public final RelatedStoryAdapter adapter;
    public RelatedStoryClickListener(RelatedStoryAdapter adapter, RelatedStory story) {
        this.adapter  = adapter;
        this.story = story;
    }
    @Override
    public void onClick(View v) {

        // Read on every tap, so a listener set or swapped after binding is the one used.
        RelatedStoryAdapter.OnStoryClickListener clickListener = adapter.listener;
        if (clickListener != null)
        {
            clickListener.onItemClick(v,story);
        }
    }
}

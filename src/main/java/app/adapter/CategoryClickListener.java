package app.adapter;

import android.view.View;

import app.story.model.RelatedStory;

/**
 * Forwards a click together with the related story that was given when the listener was created.
 */
public class CategoryClickListener implements View.OnClickListener {
    public final RelatedStory category;
    public final RelatedStoryAdapter adapter;
    public CategoryClickListener(RelatedStoryAdapter adapter, RelatedStory category) {
        this.adapter  = adapter;
        this.category = category;
    }
    @Override
    public void onClick(View v) {

        RelatedStoryAdapter.OnStoryClickListener clickListener = adapter.listener;
        // With no listener set on the adapter, the click is ignored.
        if (clickListener != null)
        {
            clickListener.onItemClick(v,category);
        }
    }
}

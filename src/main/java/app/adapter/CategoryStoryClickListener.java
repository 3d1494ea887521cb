/*
 * Reads the adapter's listener when tapped. If it is set, it is cast to LibraryFragment, so it
 * must be one, and openStoryDetail receives the tapped view and the stored item.
 */
package app.adapter;

import android.view.View;

import app.account.LibraryFragment;
import app.story.model.StoryItem;

public class CategoryStoryClickListener implements View.OnClickListener {
    public final StoryItem item;
    public final CategoryGridAdapter adapter;

    public CategoryStoryClickListener(CategoryGridAdapter adapter, StoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        CategoryGridAdapter.CategoryClickListener listener = adapter.listener;
        if (listener != null) {
            ((LibraryFragment) listener).openStoryDetail(view, item);
        }
    }
}

/*
 * Opens the local chapter list for a downloaded story when its card is tapped. It looks the story
 * up in the shelf fragment's downloads by the position captured at bind time and passes its label
 * to ChapterListLocalActivity as "storyName".
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.story.model.LabelValue;
import app.story.model.BaseModel;

import com.alvilix.sieuhay.activity.ChapterListLocalActivity;

import app.account.DownloadedShelfFragment;

import java.util.ArrayList;

public class OpenChapterListListener implements View.OnClickListener {

    public final BookshelfAdapter adapter;
    public final int position;

    public OpenChapterListListener(BookshelfAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // Does nothing while the adapter has no listener; a listener that is set must be a
        // DownloadedShelfFragment.
        BookshelfAdapter.BookshelfListener listener = adapter.listener;
        if (listener != null) {
            DownloadedShelfFragment fragment = (DownloadedShelfFragment) listener;
            ArrayList<BaseModel> stories = fragment.downloads;
            if (stories != null && stories.size() > 0) {
                // The list is read at tap time, so the captured position is matched against the
                // fragment's current downloads.
                LabelValue offlineStory = (LabelValue) fragment.downloads.get(this.position);
                if (offlineStory != null) {
                    Intent intent = new Intent(fragment.getActivity(), ChapterListLocalActivity.class);
                    intent.putExtra("storyName", offlineStory.label);
                    // Started with no options bundle, so there is no shared-element transition.
                    fragment.startActivity(intent, null);
                }
            }
        }
    }
}

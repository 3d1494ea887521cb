/*
 * Flips the chapter sort order when the sort button is tapped, but only once an adapter and a
 * non-empty chapter list exist.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterListActivity;

public class ChapterListSortListener implements View.OnClickListener {
    public final ChapterListActivity activity;

    public ChapterListSortListener(ChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter != null && activity.chapters != null &&
                activity.chapters.size() > 0 && activity.adapter != null) {
            activity.sortButton.setSelected(!activity.sortButton.isSelected());
            // A selected button stores order 0 and an unselected one stores 1, so each tap flips
            // between the two.
            ChapterListActivity.setSortOrder(activity, !activity.sortButton.isSelected() ? 1 : 0);

            // If paging is still active (page above -1), paging is switched off and the whole
            // list, up to 5000 chapters, is fetched again from page 1 in the new order. Otherwise
            // the chapters and sections already held go back to the adapter.
            if (activity.page > -1) {
                activity.page = -1;
                ChapterListActivity.loadChaptersFor(activity, activity.story.getStoryId(),
                        ChapterListActivity.getSortOrder(activity), 1, 5000, true);
            } else {
                if(activity.adapter != null) {
                    activity.adapter.updateChapters(activity.chapters, activity.sectionItems, true);
                }
            }
        }
    }
}

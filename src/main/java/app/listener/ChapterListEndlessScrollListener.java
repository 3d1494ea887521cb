/*
 * Loads the next page of a story's chapters, 30 at a time, each time the base scroll listener
 * calls onLoadMore.
 */
package app.listener;

import android.support.v7.widget.RecyclerView;

import app.prefs.EndlessScrollListener;

import com.alvilix.sieuhay.activity.ChapterListActivity;

public class ChapterListEndlessScrollListener extends EndlessScrollListener {
    public final ChapterListActivity activity;

    public ChapterListEndlessScrollListener(ChapterListActivity activity, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page) {
        // activity.page drives the paging, not the page argument. A value of -1, or a load already
        // in progress, stops any new request.
        if (!activity.loading && activity.page > -1) {
            // The stored page is incremented first and the page after it is requested, so page 0
            // becomes 1 and page 2 is fetched.
            ChapterListActivity.loadChaptersFor(activity, activity.story.getStoryId(),
                    ChapterListActivity.getSortOrder(activity), ++activity.page + 1, 30, true);
        }
    }
}

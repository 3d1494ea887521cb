/*
 * Loads the next news page when the user scrolls down to the bottom of the NestedScrollView.
 */
package app.listener;

import android.support.v4.widget.NestedScrollView;

import com.alvilix.sieuhay.activity.NewsStoryActivity;

public class NewsStoryScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final NewsStoryActivity activity;

    public NewsStoryScrollListener(NewsStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The bottom is reached when scrollY is at least the last child's height minus the view's
        // own height. For example, a 3000 px child in a 1000 px view reaches it at scrollY 2000.
        boolean endReached = v.getChildAt(v.getChildCount() - 1) != null
                && scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight();
        // Only downward scrolling counts. Nothing is requested while a load is running or once
        // page is -1 or below.
        if (!endReached || scrollY <= oldScrollY) {
            return;
        }
        if (activity.loading) {
            return;
        }
        if (activity.page <= -1) {
            return;
        }
        // page is incremented and the request then uses page + 1, so from page 0 the field becomes
        // 1 and page 2 is requested with size 30.
        activity.page = activity.page + 1;
        int nextPage = activity.page + 1;
        NewsStoryActivity.startLoadNews(activity, activity.categoryId, nextPage, 30);
    }
}

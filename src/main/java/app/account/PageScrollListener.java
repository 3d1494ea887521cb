package app.account;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

/*
 * a callback for scroll changed
 */
public class PageScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final CategoryFragment story;

    public PageScrollListener(CategoryFragment story) {
        this.story = story;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // on scroll change we are checking when users scroll as bottom.
        if (v.getChildAt(v.getChildCount() - 1) != null) {
            // Fires at the bottom only while scrolling down: a 3000 px child in a 1000 px view
            // triggers from scrollY 2000 on.
            if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                // loading blocks a second request while one is pending, and a page of -1 stops
                // paging. Page 0 becomes 1 and page 2 is requested.
                if (!story.loading) {
                    if (story.page > -1) {
                        // String query, int status, int order, int page, int limit
                        story.fetchStories(story.categoryId, story.statusFilter, story.orderFilter, ++story.page + 1, 30);
                    }
                }
            }
        }

        if (story.scrollToTopButton != null) {
            //down
            if (scrollY - oldScrollY > 0) {
                story.scrollToTopButton.setVisibility(View.GONE);
            }
            //up
            if (scrollY - oldScrollY < 0) {
                story.scrollToTopButton.setVisibility(View.VISIBLE);
            }
        }
    }

}

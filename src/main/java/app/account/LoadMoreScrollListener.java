/*
 * Scroll listener that asks a FollowingFragment for its next page when the user scrolls down to
 * the bottom of the NestedScrollView. A request is sent only when no load is running, the page
 * index is not negative and a current user exists.
 */
package app.account;

import android.support.v4.widget.NestedScrollView;

import com.alvilix.sieuhay.activity.MainActivity;

public class LoadMoreScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final FollowingFragment fragment;

    public LoadMoreScrollListener(FollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // on scroll change we are checking when users scroll as bottom.
        if (v.getChildAt(v.getChildCount() - 1) != null) {
            // The bottom is reached when scrollY reaches the last child's height minus the
            // viewport height. For example, a 2000 child and an 800 view give scrollY >= 1200, and
            // this counts only while scrolling down.
            if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {

                if (!fragment.loading) {
                    if (fragment.page > -1) {
                        if (MainActivity.currentUser != null) {
                            // The pre-increment stores the new index and passes it plus one, so a
                            // page of 0 becomes 1 and page 2 is requested.
                            FollowingFragment.fetchStories(fragment, MainActivity.currentUser.getId(), ++fragment.page + 1, 1000, true);
                        }
                    }
                }
            }
        }
    }
}

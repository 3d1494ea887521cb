/*
 * Drives paging for ReviewFragment. When the list end nears, it requests the next page only if no
 * load is pending and the end marker -1 is not set.
 */
package app.account;

import android.support.v7.widget.RecyclerView;

import app.prefs.EndlessScrollListener;

public class ReviewScrollListener extends EndlessScrollListener {

    public final ReviewFragment fragment;

    public ReviewScrollListener(ReviewFragment fragment, RecyclerView.LayoutManager llm) {
        super(llm);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page) {
        if (!fragment.loading) {
            if (fragment.page > -1) {
                // The page argument from the base listener is ignored. Example: fragment.page 0
                // becomes 1, and index 2 is requested.
                fragment.page = fragment.page + 1;
                ReviewFragment.loadPageOf(fragment, fragment.page + 1, 30);
            }
        }
    }
}

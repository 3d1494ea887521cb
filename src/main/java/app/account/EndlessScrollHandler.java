/*
 * Loads the next page of comments into a CommentsFragment when the base scroll listener reports
 * the end of the list.
 */
package app.account;

import android.support.v7.widget.RecyclerView;

import app.prefs.EndlessScrollListener;

public class EndlessScrollHandler extends EndlessScrollListener {
    public final CommentsFragment fragment;

    public EndlessScrollHandler(CommentsFragment fragment, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int currentPage) {
        CommentsFragment fw = fragment;
        // Skips while a request is running, so repeated scroll events do not send duplicate
        // fetches.
        if (!fw.loading) {
            // page is -1 once the server has no more pages
            if (fw.page > -1) {
                fw.page++;
                // The counter advances first, then the page after it is requested, 30 at a time:
                // page 1 becomes 2 and page 3 is fetched.
                CommentsFragment.fetchPage(fragment, fw.page + 1, 30);
            }
        }
    }
}

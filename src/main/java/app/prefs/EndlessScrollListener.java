/*
 * Scroll listener that counts pages from 1 and, as the list nears its end, asks the subclass for
 * page 2, then 3, and so on.
 */
package app.prefs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the last visible row comes within a few rows of the end.
 * Subclasses guard against repeated calls with their own loading flags.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public final RecyclerView.LayoutManager layoutManager;
    public int page = 1;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        // The layout manager must be a LinearLayoutManager or a subclass of it; any other kind
        // throws ClassCastException on the first scroll.
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Example: with 20 items and row 15 last visible, 15 + 5 >= 20, so onLoadMore(2) runs; an
        // empty list never triggers it.
        if (count > 0 && last + 5 >= count) {
            onLoadMore(++page);
        }
    }
}

/*
 * Hands a search row tap to SearchAdapter's listener, using the row's current adapter position
 * rather than the position at bind time.
 */
package app.adapter;

import android.view.View;

/**
 * Forwards clicks on a search row to the adapter's listener. It does nothing while no listener is
 * set.
 */
public class SearchResultClickListener implements View.OnClickListener {
    public final SearchAdapter.ChapterHolder holder;
    private final SearchAdapter adapter;
    public SearchResultClickListener(SearchAdapter.ChapterHolder holder, SearchAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the rows exist still receives
        // clicks.
        SearchAdapter.OnItemClickListener clickListener = adapter.listener;
        if (clickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or the data is changing, and that value is passed on as is.
            clickListener.onItemClick(v,holder.getAdapterPosition());
        }
    }
}

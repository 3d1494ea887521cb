/*
 * Reports a click on a ranking row to the adapter's listener, using the position fixed when the
 * row was bound. The listener is looked up at click time, and a null listener drops the click.
 */
package app.adapter;

import android.view.View;

public class RankingClickListener implements View.OnClickListener {

    public final RankingListAdapter adapter;
    public final int position;

    public RankingClickListener(RankingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RankingListAdapter.RankingItemListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onRankingItemClick(v, this.position);
        }
    }
}

/*
 * Reports a tap on a ChapterAdapter chapter row to the adapter's listener. It passes the holder's
 * current position and the adapter's showLock flag, both read at click time, and ignores the tap
 * when no listener is set.
 */
package app.adapter;

import android.view.View;

public class ChapterItemClickListener implements View.OnClickListener {
    public final ChapterAdapter.ChapterHolder holder;
    private final ChapterAdapter adapter;

    public ChapterItemClickListener(ChapterAdapter.ChapterHolder holder, ChapterAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, holder.getAdapterPosition(), adapter.showLock);
        }
    }
}

/*
 * Forwards a tap to the owning ChapterListAdapter's itemClickListener, with the position fixed at
 * construction. A null listener makes the tap a no-op.
 */
package app.adapter;

import android.view.View;

public class ChapterListItemClickListener implements View.OnClickListener {
    public final int position;
    public final ChapterListAdapter owner;

    public ChapterListItemClickListener(ChapterListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.itemClickListener != null)
            owner.itemClickListener.onItemClick(view, position);
    }
}

/*
 * Forwards a tap on a reply link to the owning adapter's listener with the position fixed at bind
 * time. It does nothing when no listener is set.
 */
package app.adapter;

import android.view.View;

public class CommentItemClickListener implements View.OnClickListener {
    public final int position;
    public final CommentAdapter owner;

    public CommentItemClickListener(CommentAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null)
            owner.listener.onItemClick(view, position);
    }
}

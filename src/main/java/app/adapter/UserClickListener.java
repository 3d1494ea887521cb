package app.adapter;

import android.view.View;

/**
 * Forwards clicks on the user row, giving the index from holder.getAdapterPosition() at click time.
 */
public class UserClickListener implements View.OnClickListener {
    public final HomeAdapter.UserHolder holder;
    private final HomeAdapter adapter;
    public UserClickListener(HomeAdapter.UserHolder holder, HomeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        HomeAdapter.OnHomeItemClickListener clickListener = adapter.listener;
        if (clickListener != null) {
            int pos = holder.getAdapterPosition();
            clickListener.onItemClick(v,pos);
        }
    }
}

package app.adapter;

import android.view.View;

/**
 * Forwards clicks on a menu row, giving the index from holder.getAdapterPosition() at click time.
 */
public class MenuClickListener implements View.OnClickListener {
    public final HomeAdapter.MenuHolder holder;
    private final HomeAdapter adapter;
    public MenuClickListener(HomeAdapter.MenuHolder holder, HomeAdapter adapter) {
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

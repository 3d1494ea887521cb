/*
 * Forwards a click on a CategoryAdapter row to the adapter's listener, using the holder's position
 * at click time. It does nothing when no listener is set.
 */
package app.adapter;

import android.view.View;

public class CategoryItemClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryHolder holder;
    private final CategoryAdapter adapter;

    public CategoryItemClickListener(CategoryAdapter.CategoryHolder holder, CategoryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, holder.getAdapterPosition());
        }
    }
}

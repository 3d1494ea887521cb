/*
 * Handles a tap on one popup row. At click time it checks the row's position against the adapter's
 * current list and, if the position is still in range, passes the index and its Category to the
 * adapter's callback. The callback must be set, and the entry must be a Category, or the call
 * throws.
 */
package app.adapter;

import android.view.View;

import app.story.model.Category;

public class PopupItemClickListener implements View.OnClickListener{
    private final PopupListAdapter adapter;
    private final int position;

    public PopupItemClickListener(PopupListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(PopupListAdapter.getItems(adapter) != null && PopupListAdapter.getItems(adapter).size() > this.position) {
            PopupListAdapter.getCallback(adapter).onCategorySelected(this.position, (Category)PopupListAdapter.getItems(adapter).get(this.position));
        }
    }
}

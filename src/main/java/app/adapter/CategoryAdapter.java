/*
 * Feeds a RecyclerView with CountedRecord labels and turns taps on a row into CategoryListener
 * callbacks. The rows come from items, and the row count is kept in itemCount, which never drops
 * below 1 so that one status row can stand in for missing data: a null list gives a footer row and
 * an empty list gives the empty message. updateItems and setItems recompute the count and call
 * notifyDataSetChanged, and CategoryItemClickListener reads the public listener field at click
 * time.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.CountedRecord;

import app.ui.ViewUtils;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<BaseModel> items;
    /**
     * Every assignment yields at least 1, so the status row for a null or empty list is always
     * counted.
     */
    public int itemCount = 1;
    public CategoryListener listener;

    public void updateItems(ArrayList<CountedRecord> obj) {
        if (obj != null && obj.size() > 0) {
            // Builds a new list from the records, so later changes to the caller's list do not
            // reach the adapter.
            items = new ArrayList<BaseModel>(obj);
            itemCount = items != null && items.size() > 0 ? items.size() : 1;
        } else {
            items = new ArrayList<BaseModel>();
            itemCount = 1;
        }
        notifyDataSetChanged();
    }

    public interface CategoryListener {
        public abstract void onItemClick(View view, int position);
    }

    private class CategoryMessageHolder extends RecyclerView.ViewHolder {
        public TextView messageView;

        public CategoryMessageHolder(View view) {
            super(view);
            messageView = (TextView) view.findViewById(R.id.textView);
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CategoryHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);

            // The listener is attached once per holder rather than on every bind, and it looks up
            // the row position through the holder when clicked.
            view.setOnClickListener(new CategoryItemClickListener(this, CategoryAdapter.this));
        }
    }

    public void setItems(ArrayList<BaseModel> obj) {
        if (obj != null && obj.size() > 0) {
            // Keeps the caller's list object itself, unlike updateItems, which copies.
            items = obj;
            itemCount = items != null && items.size() > 0 ? items.size() : 1;
        } else {
            items = new ArrayList<BaseModel>();
            itemCount = 1;
        }
        notifyDataSetChanged();
    }

    public CategoryAdapter(ArrayList<BaseModel> obj, Context context) {
        items = obj;
        itemCount = items != null && items.size() > 0 ? items.size() : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 2)
            return;

        if (holder.getItemViewType() == 3) {
            ((CategoryMessageHolder) holder).messageView.setText(R.string.empty_message);
            return;
        }

        if (holder.getItemViewType() != 0)
            return;

        // Guards against a position past the end, because items is public and itemCount is only
        // refreshed by the constructor and the two update methods.
        if (items == null || items.size() <= position)
            return;

        // Type 0 rows are cast to CountedRecord even though the list is typed BaseModel.
        CountedRecord currentItem = (CountedRecord)items.get(position);

        if (currentItem != null) {
            CategoryHolder recordHolder = (CategoryHolder)holder;
            recordHolder.nameView.setText(currentItem.label);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        View view;

        switch (viewType) {
            default:
                view = ViewUtils.inflateView(parent, R.layout.item_chapter_list, parent, false);
                holder = new CategoryHolder(view);

                break;
            case 2:
                view = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
                holder = new CategoryMessageHolder(view);
                break;
            case 3:
                view = ViewUtils.inflateView(parent, R.layout.item_empty, parent, false);
                holder = new CategoryMessageHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list means every position is type 2, which gets the footer layout and is left
        // unbound. An empty list means type 3, the empty message. Both cases match the itemCount
        // of 1.
        if (items == null)
            return 2;

        if (items.size() == 0)
            return 3;

        return 0;
    }

}

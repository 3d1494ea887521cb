/*
 * Supplies category names to a popup list. getView inflates or reuses a row, shows the name
 * returned by getItem and attaches a PopupItemClickListener for that position. That listener
 * reaches back into this adapter through the static getItems and getCallback accessors, so a tap
 * delivers the position and its Category to the OnPopupItemClickListener given at construction.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.Category;

import java.util.ArrayList;

/**
 * Adapter holding the list of categories for the ListPopupWindow.
 */
public class PopupListAdapter extends BaseAdapter {

    /**
     * Callback to parent class via interface.
     */
    public interface OnPopupItemClickListener {
        void onCategorySelected(int position, Category item);
    }


    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<BaseModel> items = new ArrayList<>();
    private OnPopupItemClickListener callback;


    // Constructor injection.
    public PopupListAdapter(Activity activity, ArrayList<BaseModel> items, OnPopupItemClickListener callback) {

        this.activity = activity;
        // The caller's list replaces the empty default and is read directly on every getCount and
        // getView call.
        this.items = items;
        inflater = this.activity.getLayoutInflater();
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    // Return the name of the category at position.
    @Override
    public String getItem(int position) {
        // Out-of-range positions and null entries both fall back to the placeholder text returned
        // below; for example, position 5 in a list of 3 gets the placeholder.
        if(this.items != null && this.items.size() > position) {

            Category cat = (Category)this.items.get(position);

            if(cat != null) {
                return cat.getName();
            }
        }
        return "Đang cập nhật";
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    // Override to return a view containing the category at position.
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        // If the View was passed in, use it; otherwise inflate a new View from the layout.
        if (convertView == null) {
            // Holder pattern for performance.
            holder = new PopupViewHolder();
            // Inflating without a parent means the layout_ attributes on the row's root element in
            // XML are not applied.
            convertView = inflater.inflate(R.layout.item_list_popup_window, null);

            // Initialize all the views in the ViewHolder.
            holder.titleView = (TextView) convertView.findViewById(R.id.text_title);

            // Save the view hierarchy in the tag.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder with view references from the tag.
            holder = (PopupViewHolder) convertView.getTag();
        }

        // Get and set the data for the item view.
        String item = getItem(position);
        holder.titleView.setText(item);

        // Set the click listener on each item.
        holder.titleView.setOnClickListener(new PopupItemClickListener(this, position));
        return convertView;
    }

    /**
     * ViewHolder to hold and reference title views.
     */
    private class PopupViewHolder {
        TextView titleView;
    }

    /**
     * These static accessors expose the private list and callback to PopupItemClickListener.
     */
    public static ArrayList getItems(PopupListAdapter adapter) {
        return adapter.items;
    }

    public static OnPopupItemClickListener getCallback(PopupListAdapter adapter) {
        return adapter.callback;
    }
}

/*
 * Lists notifications in a RecyclerView and renders each notification's content as HTML in a
 * WebView, styled by a CSS block built once in the constructor. The item count and view types work
 * together: an empty list becomes one empty-message row, a null list one footer row, and
 * setItemsWithFooter adds a trailing footer after the real items. onCreateViewHolder picks a
 * layout by type, and onBindViewHolder fills in the user name, HTML content and relative date for
 * item rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.NotificationItem;
import app.story.util.AppUtils;
import app.ui.ViewUtils;
import app.prefs.FileNames;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationAdapter extends RecyclerView.Adapter {

    private static final int ITEM_TYPE_ITEM = 0;
    private static final int ITEM_TYPE_FOOTER = 2;
    private static final int ITEM_TYPE_EMPTY = 3;

    public interface OnNotificationClickListener {
    }

    /**
     * The first %s, in the head, receives styleHtml; the second, in the body, receives the
     * notification content.
     */
    private String htmlTemplate = "<html><head><link rel=\"stylesheet\" href=\"style1.css\" />%s</head><body>%s</body></html>";
    String styleHtml="";
    // Member variables.
    public ArrayList<BaseModel> items;
    public int itemCount;
    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy");
    private Date now = Calendar.getInstance().getTime();

    public void setListener(NotificationAdapter.OnNotificationClickListener listener) {
    }


    public void setItems(ArrayList<BaseModel> list) {
        // Null or empty input is replaced by a fresh empty list, so items is never null after this
        // call. An empty list then shows as one empty-message row: itemCount is 1 and position 0
        // has the empty type.
        this.items = (list != null && list.size() > 0) ? list : new ArrayList<BaseModel>();
        itemCount = (this.items != null && this.items.size() > 0)? this.items.size(): 1;
        notifyDataSetChanged();
    }

    // Same as setItems, but leaves room for a footer row after the items.
    public void setItemsWithFooter(ArrayList<BaseModel> list) {
        this.items = (list != null && list.size() > 0) ? list : new ArrayList<BaseModel>();
        // With 3 items itemCount becomes 4, and position 3 equals items.size(), so getItemViewType
        // returns the footer type for it. An empty list still gives a single empty row.
        itemCount = (this.items != null && this.items.size() > 0)? this.items.size() + 1: 1;
        notifyDataSetChanged();
    }

    /**
     * Adapter constructor
     */
    public NotificationAdapter(ArrayList<BaseModel> list, Context context) {

        dateFormat.format(now);
        // Unlike setItems, a null list is kept as null here, which makes the single row a footer
        // rather than an empty message.
        this.items = list;
        itemCount = (this.items != null && this.items.size() > 0)? this.items.size(): 1;

        // Builds a CSS @font-face rule whose source url points into the app's android_asset folder
        // at FileNames.fontFileName.
        String fontFace = ViewUtils
            .appendStrings(
                ViewUtils.startBuilder(
                    "@font-face {font-family: 'appfont';src: url(\"file:///android_asset/"),
                FileNames.fontFileName,
                "\")}");

        // Wraps the font rule in a style element that sets black text, a transparent background
        // (8-digit hex with zero alpha) and FileNames.fontSize in pixels as the font size.
        styleHtml = ViewUtils
            .appendIntAndString(
                new StringBuilder()
                    .append("<style type=\"text/css\">").append(fontFace)
                    .append("h1,body{color:#").append("000000")
                    .append(";background-color:#").append("00000000")
                    .append(";font-size:"), FileNames.fontSize,
                "px;"+"font-family:\'appfont\' sans-serif;padding-top:10px;padding-bottom:10px;"+"}</style>");
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        int a = 0;
        // The order of checks matters: null is tested before size, and empty before footer, so an
        // empty list at position 0 is never treated as a footer.
        if(items == null) {
            a = ITEM_TYPE_FOOTER;
        } else if(items.size() == 0) {
            a = ITEM_TYPE_EMPTY;
        } else if(items.size() == position) {
            a = ITEM_TYPE_FOOTER;
        }
        return a;
    }

    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View v;

        if (viewType == ITEM_TYPE_FOOTER) {
            v = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
            // Footer and empty rows share NotificationEmptyViewHolder; only the empty type writes
            // text into it.
            holder = new NotificationEmptyViewHolder(v);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            v = ViewUtils.inflateView(parent, R.layout.item_empty, parent, false);
            holder = new NotificationEmptyViewHolder(v);
        } else {
            v = ViewUtils.inflateView(parent, R.layout.item_notification_user_info, parent, false);
            holder = new NotificationViewHolder(v);
        }
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {

        // Account for the footer view, which has a separate layout
        if (holder_.getItemViewType() == ITEM_TYPE_FOOTER) {
            return;
        }

        if(holder_.getItemViewType() == ITEM_TYPE_EMPTY) {
            NotificationEmptyViewHolder holder = (NotificationEmptyViewHolder) holder_;
            holder.textView.setText(R.string.empty_notification_message);
            return;
        }

        // Data is bound to the views of the ViewHolder of the specified position.
        if (this.items != null && this.items.size() > 0 &&  holder_.getItemViewType() == ITEM_TYPE_ITEM && position < items.size()) {

            // Entries must be NotificationItem instances or this cast throws ClassCastException.
            NotificationItem item = (NotificationItem) items.get(position);

            if (item == null) return;

            NotificationViewHolder holder = (NotificationViewHolder) holder_;

            // A null user name is replaced by a fixed placeholder text.
            holder.userNameView.setText(item.getUserName() != null ? item.getUserName() : "Đang cập nhật");

            // String.format ignores the three trailing empty strings because the template has only
            // two %s slots.
            String text = String.format(htmlTemplate, styleHtml, item.getContent(), "", "", "");

            // An 8-digit ARGB colour with zero alpha makes the WebView background transparent,
            // matching the transparent CSS background.
            holder.contentView.setBackgroundColor(Color.parseColor("#00000000"));
            // A base URL is supplied so the template's relative stylesheet link has something to
            // resolve against.
            holder.contentView.loadDataWithBaseURL("http://stories.example", text, "text/html", "UTF-8", null);

            holder.dateView.setText(AppUtils.timeAgo(item.getDateCreate()));

        }
    }

    /**
     * ViewHolder of the RecyclerView.
     */
    private class NotificationViewHolder extends RecyclerView.ViewHolder {

        private TextView userNameView;
        private WebView contentView;
        private TextView dateView;

        NotificationViewHolder(View view) {
            super(view);
            userNameView = (TextView) view.findViewById(R.id.tv_user_name);
            contentView = (WebView) view.findViewById(R.id.tv_content);
            dateView = (TextView) view.findViewById(R.id.tv_date_created);
        }
    }


    /**
     * Footer and empty ViewHolder of the RecyclerView.
     */
    private class NotificationEmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        NotificationEmptyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView);
        }
    }
}

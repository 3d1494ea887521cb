/*
 * Lists recently read stories in a RecyclerView. Each item is held as a ChatMessage whose fields
 * carry the row's texts, read date and cover URL. There is no trailing footer: itemCount equals
 * the list size, and only a null list (one footer row) or an empty list (one empty-message row)
 * yields a non-story row. updateBooks replaces the list and the hasMore flag together and redraws
 * everything. Each story row gets click listeners that keep the adapter and the row position.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.ChatMessage;
import app.story.util.AppUtils;

import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecentStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<BaseModel> books;
    /**
     * The initial 20 is overwritten by the constructor before any use.
     */
    public int itemCount = 20;
    public Context context;
    public BookListener listener;
    /**
     * Decides whether the remove button is visible on every story row. updateBooks resets it to
     * false for an empty list.
     */
    public boolean hasMore = false;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");

    public interface BookListener  {

    }

    private class BookHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView textView;
        public TextView statusView;
        public TextView storyView;
        public TextView dateView;
        public ImageButton removeButton;
        public CardView cardView;

        public BookHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_view);
            textView = (TextView) view.findViewById(R.id.tv_text);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            dateView = (TextView) view.findViewById(R.id.tv_publish_date);
            storyView = (TextView) view.findViewById(R.id.tv_story_name);
            coverView = (ImageView) view.findViewById(R.id.iv_image);
            removeButton = (ImageButton) view.findViewById(R.id.btn_remove_item);
        }
    }

    private class BookMessageHolder extends RecyclerView.ViewHolder {
        public TextView messageView;

        public BookMessageHolder(View view) {
            super(view);
            messageView = (TextView) view.findViewById(R.id.textView);
        }
    }

    public void updateBooks(ArrayList<BaseModel> obj, boolean hasMore) {
        // A null or empty list becomes a new empty list, so one empty-message row is shown. For
        // example, updateBooks(null, true) gives itemCount 1, type 3 and hasMore false.
        if (obj != null && obj.size() > 0) {
            books = obj;
            itemCount = books != null && books.size() > 0 ? books.size() : 1;
            this.hasMore = hasMore;

        } else {
            books = new ArrayList<BaseModel>();
            itemCount = 1;
            this.hasMore = false;
        }
        notifyDataSetChanged();
    }

    public RecentStoryAdapter(ArrayList<BaseModel> obj, Context context) {
        books = obj;
        itemCount = books != null && books.size() > 0 ? books.size() : 1;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 2)
            return;

        if (holder.getItemViewType() == 3) {
            ((BookMessageHolder) holder).messageView.setText(R.string.empty_message);
            return;
        }

        // Guards get(position) against a position outside the current list.
        if (books == null || books.size() <= position)
            return;

        if (holder.getItemViewType() != 0)
            return;

        // The cast assumes every element is a ChatMessage; any other BaseModel throws
        // ClassCastException.
        ChatMessage currentItem = (ChatMessage) books.get(position);

        if (currentItem != null) {
            BookHolder bookHolder = (BookHolder) holder;

            bookHolder.textView.setText(currentItem.sender);

            bookHolder.statusView.setText(currentItem.title);

            // content holds the value given to AppUtils.timeAgo. date is the read time, formatted
            // below as HH:mm:ss dd-MM-yyyy.
            bookHolder.dateView.setText(AppUtils.timeAgo(currentItem.content));

            Date date = currentItem.date;
            String dateRead = "" + dateFormat.format(date);

            bookHolder.storyView.setText(String.format("Ngày đọc : %s", dateRead));

            bookHolder.removeButton.setVisibility(hasMore ? View.VISIBLE : View.GONE);

            // The type field holds the cover image URL. Plain http is upgraded to https only when
            // the URL has no https already.
            String iconUrl = currentItem.type;
            if (iconUrl != null && !iconUrl.contains("https") && iconUrl.contains("http")) {
                iconUrl = iconUrl.replace("http", "https");
            }

            RequestCreator builder = Picasso.with(context).load(iconUrl);
            builder.fit();
            ViewUtils.configureOptions(builder, R.drawable.ic_place_holder,R.drawable.ic_place_holder);
            builder.into(bookHolder.coverView, null);

            // Both listeners keep this bind's position rather than the item.
            bookHolder.cardView.setOnClickListener(new OpenRecentStoryListener(this, position));

            bookHolder.removeButton.setOnClickListener(new RemoveRecentStoryListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            // Putting the default label first does not change matching. Types 2 and 3 still reach
            // their own cases, and every other type gets a story row.
            default: {
                view = ViewUtils.inflateView(parent, R.layout.item_book_shelf, parent, false);
                holder = new BookHolder(view);
                break;
            }
            case 2: {
                view = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
                holder = new BookMessageHolder(view);
                break;
            }
            case 3: {
                view = ViewUtils.inflateView(parent, R.layout.item_empty, parent, false);
                holder = new BookMessageHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is never consulted: with a non-empty list every row is a story.
        if (books == null)
            return 2;

        if (books.size() == 0)
            return 3;

        return 0;
    }

}

/*
 * Feeds a RecyclerView with the downloaded-story shelf. Each entry is drawn as a card whose title
 * is a LabelValue's label and whose cover comes from its value, which is either a local file path
 * or a web address. The list alone decides the row mode: a null list gives one footer row, an
 * empty list gives one empty-message row, and otherwise there is one card per entry. Each bound
 * card gets an OpenChapterListListener and a DeleteStoryListener that hold this adapter and the
 * row position, and those listeners reach the hosting shelf through the listener field.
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

import app.story.model.LabelValue;
import app.story.model.BaseModel;

import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public class BookshelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to get the Picasso instance for loading covers.
     */
    public Context context;
    public ArrayList<BaseModel> stories;
    /**
     * Row count reported to RecyclerView. The constructor and setStories replace the default 20
     * with the list size, or with 1 when the list is null or empty, so the footer or empty row
     * still appears.
     */
    public int itemCount = 20;
    /**
     * Only setStories turns this on, so cards have no remove button until a caller passes
     * isDownloadedShelf = true.
     */
    public boolean showRemoveButton = false;
    /**
     * While this is null, taps on a card or its remove button do nothing.
     */
    public BookshelfListener listener;

    /**
     * A null or empty input is replaced by a new empty list and the remove button is turned off,
     * so afterwards the adapter shows the empty message rather than the footer. For example, 5
     * stories passed with true give 5 cards, each with a remove button.
     */
    public void setStories(ArrayList<BaseModel> stories, boolean isDownloadedShelf){
        if(stories != null && stories.size() > 0){
            this.stories = stories;
            this.itemCount = (this.stories != null && this.stories.size() > 0) ? this.stories.size() : 1;
            this.showRemoveButton = isDownloadedShelf;

        } else {
            this.stories = new ArrayList<>();
            this.itemCount = 1;
            this.showRemoveButton = false;
        }

        // Redraws every row, since both the row count and the row type may have changed.
        notifyDataSetChanged();
    }

    /**
     * Keeps the list as given, so null here means not loaded yet and shows the footer until
     * setStories is called.
     */
    public BookshelfAdapter(ArrayList<BaseModel> stories, Context context) {
        this.stories = stories;
        this.itemCount = (stories != null && stories.size() > 0) ? stories.size() : 1;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Ignores the position, so every row has the same type: 2 for the footer, 3 for the empty
     * message and 0 for a story card.
     */
    @Override
    public int getItemViewType(int position) {

        // Not loaded yet: footer
        if (stories == null) {
            return 2;
        }

        // Loaded but empty: empty message
        if (stories.size() == 0) {
            return 3;
        }

        return 0;
    }

    /**
     * Holds one card's views. The status, date and story-name fields carry no data on this shelf
     * and are blanked on bind.
     */
    private class BookshelfViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public TextView statusView;
        public TextView publishDateView;
        public TextView storyNameView;
        public ImageView coverView;
        public ImageButton removeButton;

        public BookshelfViewHolder(View itemView) {
            super(itemView);

            this.cardView = itemView.findViewById(R.id.card_view);
            this.titleView = itemView.findViewById(R.id.tv_text);
            this.statusView = itemView.findViewById(R.id.tv_status);
            this.publishDateView = itemView.findViewById(R.id.tv_publish_date);
            this.storyNameView = itemView.findViewById(R.id.tv_story_name);
            this.coverView = itemView.findViewById(R.id.iv_image);
            this.removeButton = itemView.findViewById(R.id.btn_remove_item);
        }
    }

    /**
     * Serves both the footer row and the empty row; messageView is only set for the empty row.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            this.messageView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Maps the type from getItemViewType to a layout; any type other than 2 or 3 gets the story
     * card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 2: // footer
                itemView = ViewUtils.inflateView(parent, R.layout.item_footer, parent,false);
                viewHolder = new EmptyViewHolder(itemView);
                break;

            case 3: // empty
                itemView = ViewUtils.inflateView(parent, R.layout.item_empty, parent,false);
                viewHolder = new EmptyViewHolder(itemView);
                break;

            default: // story item
                itemView = ViewUtils.inflateView(parent, R.layout.item_book_shelf, parent,false);
                viewHolder = new BookshelfViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 2:
                // footer: nothing to bind
                break;

            case 3:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.messageView.setText(R.string.empty_message);
                break;

            default:

                // Guards the list access, because itemCount is stored apart from the list.
                if (stories == null || stories.size() <= position) {
                    break;
                }

                if(holder.getItemViewType() == 0) {
                    // Entries on this shelf must be LabelValue; any other BaseModel subtype throws
                    // a ClassCastException here.
                    LabelValue offlineStory = (LabelValue) stories.get(position);
                    if (offlineStory == null) {
                        break;
                    }

                    BookshelfViewHolder bookshelfViewHolder = (BookshelfViewHolder) holder;

                    bookshelfViewHolder.titleView.setText(offlineStory.label);
                    bookshelfViewHolder.statusView.setText("");
                    bookshelfViewHolder.publishDateView.setText("");
                    bookshelfViewHolder.storyNameView.setText("");

                    // Set both ways on every bind because a recycled holder keeps the visibility
                    // from its last use.
                    if(!showRemoveButton) {
                        bookshelfViewHolder.removeButton.setVisibility(View.GONE);
                    } else {
                        bookshelfViewHolder.removeButton.setVisibility(View.VISIBLE);
                    }

                    // A null value leaves the cover as it was, so a recycled holder keeps whatever
                    // image it showed before.
                    String bc_cover = offlineStory.value;
                    if(bc_cover != null) {
                        // Strings starting with "http" (including "https") take the URL branch;
                        // any other string is loaded as a File.
                        RequestCreator b;
                        // Local cover file or remote cover URL
                        if(!bc_cover.startsWith("http")){
                            b = Picasso.with(context)
                                    .load(new File(bc_cover));
                            b.fit();
                            ViewUtils.configureOptions(b, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
                            b.into(bookshelfViewHolder.coverView, null);

                        } else {
                            String image = bc_cover.replaceFirst("^http:", "https:");
                            b = Picasso.with(context)
                                    .load(image);
                            b.fit();
                            ViewUtils.configureOptions(b, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
                            b.into(bookshelfViewHolder.coverView, null);
                        }
                    }

                    // Both listeners keep the bound position and look the story up again in the
                    // fragment's list when tapped.
                    bookshelfViewHolder.cardView.setOnClickListener(new OpenChapterListListener(this, position));
                    bookshelfViewHolder.removeButton.setOnClickListener(new DeleteStoryListener(this, position));


                }

        }
    }

    /**
     * Marker type with no methods. The click listeners cast it to DownloadedShelfFragment to reach
     * its downloads list and adapter, so any other implementation fails at that cast.
     */
    public interface BookshelfListener {
    }
}

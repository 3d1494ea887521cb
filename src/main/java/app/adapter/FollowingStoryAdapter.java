/*
 * Feeds a RecyclerView with the stories a user follows. Each FollowItem is drawn as a grid card
 * with its name, last chapter title, a status label and a cover loaded by Picasso. The list alone
 * sets the row type: null gives a footer, empty gives a no-following message, and otherwise there
 * is one card per story. Each card's tap goes to a FollowingStoryClickListener that holds this
 * adapter and the row position.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.FollowItem;

import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class FollowingStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<BaseModel> stories;
    /**
     * Replaced in the constructor and in setStories by the list size, or by 1 when the list is
     * null or empty.
     */
    public int itemCount = 20;
    /**
     * Available to the click listeners through the adapter; this class never calls it itself.
     */
    public FollowingListener listener;

    /**
     * Null or empty input becomes a new empty list with one row, so the no-following message
     * replaces the footer. For example, 8 items give 8 cards.
     */
    public void setStories(ArrayList<BaseModel> stories){
        if(stories != null && stories.size() > 0){
            this.stories = stories;
            this.itemCount = (this.stories != null && this.stories.size() > 0) ? this.stories.size() : 1;
        } else {
            this.stories = new ArrayList<>();
            this.itemCount = 1;
        }

        notifyDataSetChanged();
    }

    /**
     * A null list is kept as given and shows the footer until setStories supplies data.
     */
    public FollowingStoryAdapter(ArrayList<BaseModel> stories, Context context, boolean headerEnable) {
        this.stories = stories;
        this.itemCount = (stories != null && stories.size() > 0) ? stories.size() : 1;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Ignores the position, so every row has the same type: 2 while the list is null, 3 when it is
     * empty, and 0 otherwise.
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

    private class StoryViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleView;
        public TextView statusView;
        public TextView lastChapterView;
        public ImageView coverView;

        public StoryViewHolder(View itemView) {
            super(itemView);

            this.cardView = itemView.findViewById(R.id.card_view);
            this.titleView = itemView.findViewById(R.id.tv_text);
            this.statusView = itemView.findViewById(R.id.tv_status);
            this.lastChapterView = itemView.findViewById(R.id.tv_last_chapter);
            this.coverView = itemView.findViewById(R.id.iv_image);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            this.messageView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Picks the layout by type; everything except 2 and 3 becomes a grid card.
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
                itemView = ViewUtils.inflateView(parent, R.layout.item_following_story_grid, parent,false);
                viewHolder = new StoryViewHolder(itemView);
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
                // Uses a message specific to following, unlike the other adapters' empty text.
                emptyViewHolder.messageView.setText(R.string.empty_message_no_following);
                break;

            default:

                // Guards the list access, because itemCount is stored apart from the list.
                if (stories == null || stories.size() <= position) {
                    break;
                }

                // Entries must be FollowItem; any other BaseModel subtype throws here.
                FollowItem story = (FollowItem) stories.get(position);

                if (story == null) {
                    break;
                }

                StoryViewHolder storyViewHolder = (StoryViewHolder) holder;

                storyViewHolder.titleView.setText(story.getStoryName());
                storyViewHolder.lastChapterView.setText(story.getLastChapterTitle());

                // Status 1 hides the status label and any other value shows it. Both cases are set
                // because a recycled holder keeps its old visibility.
                if(story.getStatus() == 1) {
                    storyViewHolder.statusView.setVisibility(View.GONE);
                } else {
                    storyViewHolder.statusView.setVisibility(View.VISIBLE);
                }

                String bc_cover = story.getStoryImage();
                if(bc_cover != null && !bc_cover.contains("https") && bc_cover.contains("http")){
                    String image = bc_cover.replace("http", "https");
                    RequestCreator b = Picasso.with(context)
                            .load(image);
                    b.fit();
                    ViewUtils.configureOptions(b, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
                    b.into(storyViewHolder.coverView, null);

                } else {
                    RequestCreator b = Picasso.with(context)
                            .load(bc_cover);
                    b.fit();
                    ViewUtils.configureOptions(b, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
                    b.into(storyViewHolder.coverView, null);
                }

                // The listener keeps the bound position rather than the item itself.
                storyViewHolder.cardView.setOnClickListener(new FollowingStoryClickListener(this, position));

        }
    }

    public interface FollowingListener {
    }

}

/*
 * Shows reviews in a RecyclerView with author, content, rating, story name, relative date and
 * avatar, and opens the reviewed story through StoryDetailClickListener when its name is tapped.
 * setItems may reserve one extra slot at the end for a footer row, which getItemViewType
 * recognises by its position equalling items.size(). A null list gives one footer row and an empty
 * list one empty-message row. Each bind attaches a fresh story-name click listener holding that
 * bind's position.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.ReviewItem;
import app.story.util.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ReviewListAdapter extends RecyclerView.Adapter {

    /**
     * Used by Picasso to load avatars.
     */
    public Context context;

    /**
     * Elements must be ReviewItem; binding casts each one.
     */
    public ArrayList<BaseModel> items;
    /**
     * The constructor overwrites this with items.size(), or 1 for a null or empty list, so no
     * footer slot exists until setItems is called.
     */
    public int itemCount = 1;

    /**
     * Read by StoryDetailClickListener at click time; that class casts it to ReviewFragment, so
     * any other non-null type makes the click throw ClassCastException.
     */
    public ReviewListener listener;

    public ReviewListAdapter(ArrayList<BaseModel> items, Context context) {
        this.items = items;
        this.itemCount = (this.items != null && this.items.size() > 0) ? this.items.size() : 1;
        this.context = context;
    }

    public void setItems(ArrayList<BaseModel> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
            // Reserves one slot beyond the items for the footer, before the size check below.
            this.itemCount = (this.items != null && this.items.size() > 0) ? this.items.size() + 1 : 1;
            // Fewer than 30 rows: no footer row is shown
            if (this.itemCount < 30) {
                // Worked numbers: 28 items give 29, reduced to 28, so no footer; 29 items give 30
                // and keep the footer at position 29; 30 items give 31.
                this.itemCount--;
            }
        }
        else {
            this.items = new ArrayList<>();
            // Empty or null input leaves one row, which getItemViewType maps to the empty message.
            this.itemCount = 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    // View types: 2 = footer, 3 = empty message, 0 = review item
    @Override
    public int getItemViewType(int position) {
        if (this.items == null) return 2;
        else if (this.items.size() == 0) return 3;
        else if (this.items.size() == position) return 2;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_review, viewGroup, false);
                holder = new ReviewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footer, viewGroup, false);
                holder = new FooterHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_empty, viewGroup, false);
                holder = new FooterHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 2) return;
        else if (viewHolder.getItemViewType() == 3) {
            FooterHolder holder = (FooterHolder) viewHolder;
            holder.messageText.setText(R.string.empty_message_review);
            return;
        }

        if (viewHolder.getItemViewType() == 0) {
            // Positions past the list end are skipped.
            if (this.items == null || this.items.size() <= position) return;
            ReviewItem review = (ReviewItem) this.items.get(position);
            if (review == null) return;
            ReviewHolder holder = (ReviewHolder) viewHolder;
            holder.contentText.setText(review.getContent());
            holder.userNameText.setText(review.getUserName());
            holder.levelText.setText(review.getUserName());
            // A rate of 4 prints as "4 sao"; %d needs an integral getRate result.
            holder.likedText.setText(String.format("%d sao", review.getRate()));
            holder.storyNameText.setText(review.getStoryName());
            holder.dateText.setText(AppUtils.timeAgo(review.getDate()));

            String imageUrl = review.getUserImage();
            // Only addresses that lack "https" but contain "http" change, and replace rewrites
            // every occurrence.
            if (imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http")) {
                imageUrl = imageUrl.replace("http", "https");
            }
            RequestCreator options = Picasso.with(this.context).load(imageUrl);
            options.fit();
            // The default avatar stands in both while loading and when the load fails.
            options.placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar);
            options.into(holder.avatarImage, null);

            // Created on each bind, so a recycled holder carries its current position; the
            // listener looks the review up by this position in the fragment's own list.
            holder.storyNameText.setOnClickListener(new StoryDetailClickListener(ReviewListAdapter.this, position));
        }
    }

    //----------------------------------------------------------------------------------------------
    // Holder
    //----------------------------------------------------------------------------------------------

    public interface ReviewListener {

    }

    //ViewHolder
    private class ReviewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;
        public TextView userNameText;
        public TextView levelText;
        public TextView storyNameText;
        public TextView likedText;
        public TextView dateText;
        public ImageView avatarImage;

        public ReviewHolder(View itemView) {
            super(itemView);
            CardView cardView = (CardView) itemView.findViewById(R.id.card_view);
            this.contentText = (TextView) itemView.findViewById(R.id.tv_content);
            this.userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            this.levelText = (TextView) itemView.findViewById(R.id.tv_level);
            this.storyNameText = (TextView) itemView.findViewById(R.id.tv_story_name);
            this.likedText = (TextView) itemView.findViewById(R.id.tv_number_of_liked);
            this.dateText = (TextView) itemView.findViewById(R.id.tv_date_created);
            this.avatarImage = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    //ViewHolder
    private class FooterHolder extends RecyclerView.ViewHolder {

        public TextView messageText;

        public FooterHolder(View itemView) {
            super(itemView);
            this.messageText = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}

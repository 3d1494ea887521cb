/*
 * Renders story lists in a RecyclerView either as horizontal cards or as vertical rows, chosen by
 * isHorizontal, with a footer or empty-message row when there are no stories. getItemViewType maps
 * list state and orientation to a row kind, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills it from the Story at that position. Story rows get their
 * click listener on each bind, built around the Story being shown, so a tap reports that Story
 * object rather than a position.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.Story;
import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class StoryAdapter extends RecyclerView.Adapter  {
    public interface OnStoryClickListener {
        void onStoryClick(View view, Story story);
    }
    /**
     * Serves both the footer and the empty-message layouts; the footer binding only touches
     * progressBar and the empty binding only textView.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {
        public FrameLayout progressBar;
        public TextView textView;
        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (FrameLayout) itemView.findViewById(R.id.fl_progressBar);
            textView = (TextView)itemView.findViewById(R.id.textView);
            ProgressBar mProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }
    private class HorizontalStoryHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView titleText, lastChapterText;
        public ImageView coverImage;

        public HorizontalStoryHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            titleText = (TextView)itemView.findViewById(R.id.tv_text);
            lastChapterText = (TextView)itemView.findViewById(R.id.tv_last_chapter);
            coverImage = (ImageView)itemView.findViewById(R.id.iv_image);
        }
    }
    private class VerticalStoryHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView statusText, titleText, storyNameText, publishDateText;
        public ImageView coverImage;
        public VerticalStoryHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            titleText = (TextView)itemView.findViewById(R.id.tv_text);
            statusText = (TextView)itemView.findViewById(R.id.tv_status);
            publishDateText = (TextView)itemView.findViewById(R.id.tv_publish_date);
            storyNameText = (TextView)itemView.findViewById(R.id.tv_story_name);
            coverImage = (ImageView)itemView.findViewById(R.id.iv_image);
        }

    }
    public Context context;
    /**
     * Reported row count, set only by the constructor: the list size, or 1 so a null or empty list
     * still shows one status row.
     */
    public int itemCount = 0;
    public OnStoryClickListener listener;
    public ArrayList<BaseModel> items;
    /**
     * Fixed per adapter by the constructor's flag; it selects horizontal (type 0) or vertical
     * (type 3) story rows.
     */
    public boolean isHorizontal = true;

    public StoryAdapter(ArrayList<BaseModel> items,  Context context,boolean isHorizontal) {
        this.items = items;
        itemCount = this.items != null && this.items.size() > 0 ? this.items.size(): 1;
        this.context = context;
        this.isHorizontal = isHorizontal;
    }
    @Override
    public int getItemCount() {
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        // 2: footer, 4: empty message, 0: horizontal story, 3: vertical story
        return  items == null ? 2 :
                (items.size() ==   0 ? 4 :
                        items.size() ==   (position) ? 2 :
                                (isHorizontal ? 0 : 3));
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        switch (viewType){
            case 2:
                view = ViewUtils.inflateView(parent,  R.layout.item_footer ,parent,false);
                vh = new FooterHolder(view);
                break;
            case 4:
                view = ViewUtils.inflateView(parent,  R.layout.item_empty ,parent,false);
                vh = new FooterHolder(view);
                break;
            case 3:
                view = ViewUtils.inflateView(parent,  R.layout.item_category_vertical ,parent,false);
                vh = new VerticalStoryHolder(view);
                break;
            // Type 0 and any unlisted type get the horizontal card.
            default:
                view = ViewUtils.inflateView(parent,  R.layout.item_category_horizontal ,parent,false);
                vh = new HorizontalStoryHolder(view);
                break;
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 2){
            FooterHolder fholder =((FooterHolder)holder);
            // The footer's progress frame is hidden on every bind.
            fholder.progressBar.setVisibility(View.GONE);
            return;
        }
        else if (holder.getItemViewType() == 4){
            FooterHolder fholder =((FooterHolder)holder);
            fholder.textView.setText(R.string.empty_message);
            return;
        }
        // Protects both story branches from positions beyond the list.
        if (items == null || items.size() <= position)
            return;
        if (holder.getItemViewType() == 0) {
            // The item must be a Story; a null entry leaves the holder as it was last bound.
            Story story = (Story) (items.get(position));
            if (story == null)
                return;
            HorizontalStoryHolder  horizontalHolder =((HorizontalStoryHolder)holder);
            horizontalHolder.titleText.setText(story.getStoryName());
            horizontalHolder.lastChapterText.setText(story.getLastChapterTitle());
            String imageUrl = story.getStoryImage();
            if ( imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http"))
                imageUrl = imageUrl.replace("http","https");
            RequestCreator options = Picasso.with(context).load(imageUrl);
            options.fit();
            ViewUtils.configureOptions(options, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
            options.into(horizontalHolder.coverImage, null);

            // A new listener is set on each bind, replacing the one for the holder's previous
            // story, so taps report the story shown now.
            horizontalHolder.cardView.setOnClickListener(new StoryClickListener(this,story));
        }else if (holder.getItemViewType() == 3){
            Story story = (Story) (items.get(position));
            if (story == null)
                return;
            VerticalStoryHolder verticalHolder =((VerticalStoryHolder)holder);
            verticalHolder.titleText.setText(story.getStoryName());
            // getFull() of 0 selects the ongoing label; any other value selects the completed
            // label.
            verticalHolder.statusText.setText(String.format("Tình trạng: %s",story.getFull() == 0 ? "Đang ra" : "Hoàn thành"));
            verticalHolder.publishDateText.setText(String.format("Chương cuối : %s", story.getLastChapterTitle()));

            // storyNameText shows the view count here, formatted with %d, so getViews must return
            // an integral value.
            verticalHolder.storyNameText.setText(String.format("Đã xem: %d",story.getViews()));

            String imageUrl = story.getStoryImage();
            if ( imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http"))
                imageUrl = imageUrl.replace("http","https");

            RequestCreator options = Picasso.with(context).load(imageUrl);
            options.fit();
            ViewUtils.configureOptions(options, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
            options.into(verticalHolder.coverImage, null);

            // VerticalStoryClickListener is built around this story on each bind, as in the
            // horizontal branch.
            verticalHolder.cardView.setOnClickListener(new VerticalStoryClickListener(this,story));
        }
    }
}

/*
 * Lists related stories in a RecyclerView, showing each RelatedStory's name, last chapter title
 * and a cover loaded by Picasso. The row type follows the list state: null shows a footer, empty
 * shows the empty message, and otherwise each story gets a card. A card tap hands the bound
 * RelatedStory object, not its position, to the OnStoryClickListener in listener through a
 * RelatedStoryClickListener.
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
import app.story.model.RelatedStory;

import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class RelatedStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<BaseModel> stories;
    /**
     * The constructor always overwrites this with the list size, or with 1 for a null or empty
     * list.
     */
    public int itemCount = 0;
    /**
     * Read at tap time by RelatedStoryClickListener, so it may be set after the cards are bound.
     */
    public OnStoryClickListener listener;

    /**
     * Keeps the list as given, null included: null gives one footer row, empty gives one
     * empty-message row, and for example 3 stories give 3 cards.
     */
    public void setStories(ArrayList<BaseModel> stories){
        this.stories = stories;
        itemCount = stories != null && stories.size() > 0 ? stories.size() : 1;
        notifyDataSetChanged();
    }

    public RelatedStoryAdapter(ArrayList<BaseModel> stories, Context context) {
        this.stories = stories;
        this.itemCount = stories != null && stories.size() > 0 ? stories.size() : 1;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * The position is ignored; the list state alone sets the type for every row.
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
        public TextView lastChapterView;
        public ImageView coverView;

        public StoryViewHolder(View itemView) {
            super(itemView);

            this.cardView = itemView.findViewById(R.id.card_view);
            this.titleView = itemView.findViewById(R.id.tv_text);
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
     * Any type other than 2 or 3 inflates the related-story card.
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
                itemView = ViewUtils.inflateView(parent, R.layout.item_related_story, parent,false);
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
                emptyViewHolder.messageView.setText(R.string.empty_message);
                break;

            // Only type 0 is bound here; any other type binds nothing.
            case 0:

                // Guards against positions past the list, since itemCount is kept separately.
                if (stories == null || stories.size() <= position) {
                    break;
                }

                // Entries must be RelatedStory; any other subtype throws here.
                RelatedStory recent = (RelatedStory) stories.get(position);

                if (recent == null) {
                    break;
                }

                StoryViewHolder storyViewHolder = (StoryViewHolder) holder;

                storyViewHolder.titleView.setText(recent.getStoryName());
                storyViewHolder.lastChapterView.setText(recent.getLastChapterTitle());

                String bc_cover = recent.getStoryImage();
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

                // Passes the story object itself, so a tap reports the story bound here even if
                // the list is later replaced.
                storyViewHolder.cardView.setOnClickListener(new RelatedStoryClickListener(this, recent));

        }
    }

    /**
     * Implemented by the host to react to a card tap; v is the tapped card view.
     */
    public interface OnStoryClickListener {
        void onItemClick(View v, RelatedStory recent);
    }
}

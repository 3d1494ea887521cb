/*
 * Shows story search results in a RecyclerView, with a single status row in place of results when
 * there are none. getItemViewType maps the list state to a footer row (no list), an empty-message
 * row (empty list) or a result row, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Result holders get a SearchResultClickListener once, when created.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.Story;
import app.ui.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Used for both the footer and the empty-message layouts, so both must provide a textView id;
     * only the footer binding touches progressBar.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public FrameLayout progressBar;
        public FooterHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.textView);
            progressBar = (FrameLayout) itemView.findViewById(R.id.fl_progressBar);
        }
    }
    class ChapterHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardView;
        public TextView titleText, lastChapterText;
        public ImageView coverImage;

        public ChapterHolder(View itemView) {
            super(itemView);
            cardView = (RelativeLayout) itemView.findViewById(R.id.rlt_card_view);
            titleText = (TextView)itemView.findViewById(R.id.tv_text);
            lastChapterText = (TextView)itemView.findViewById(R.id.tv_last_chapter);
            coverImage = (ImageView)itemView.findViewById(R.id.iv_image);

            // Attached once per holder at creation, not on each bind.
            cardView.setOnClickListener(new SearchResultClickListener(this,SearchAdapter.this));
        }
    }
    public Context context;
    public OnItemClickListener listener;
    public ArrayList<BaseModel> items;
    /**
     * Reported row count; the constructor sets it to the list size, or to 1 so a null or empty
     * list still shows one status row.
     */
    public int itemCount = 1;
    public SearchAdapter(ArrayList<BaseModel> items, Context context) {
        this.items = items;
        itemCount = this.items != null && this.items.size() > 0 ? this.items.size(): 1;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        // 2: footer, 3: empty message, 0: search result
        return items == null ? 2 :
                (items.size() == 0 ? 3 :
                        items.size() ==  (position) ? 2 : 0);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        switch (viewType){
            case 3:
                view = ViewUtils.inflateView(parent,  R.layout.item_empty ,parent,false);
                vh = new FooterHolder(view);
                break;
            case 2:
                view = ViewUtils.inflateView(parent,  R.layout.item_footer ,parent,false);
                vh = new FooterHolder(view);
                break;
            default:
                view = ViewUtils.inflateView(parent,  R.layout.item_chapter_search_list ,parent,false);
                vh = new ChapterHolder(view);
                break;
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 2){
            FooterHolder fholder =((FooterHolder)holder);
            fholder.titleText.setText(R.string.start_search);
            // The footer's progress frame is hidden whenever it is bound.
            fholder.progressBar.setVisibility(View.GONE);
            return;
        }
        else if (holder.getItemViewType() == 3){
            FooterHolder fholder =((FooterHolder)holder);
            fholder.titleText.setText(R.string.empty_message);
            return;
        }
        // Skips anything that is not a result row inside the list bounds.
        if (items == null || items.size() == 0 || holder.getItemViewType() != 0 || position >= items.size())
            return;
        Story story = (Story) (items.get(position));
        if (story == null)
            return;
        final ChapterHolder  chapterHolder =((ChapterHolder)holder);
        chapterHolder.titleText.setText(story.getStoryName());
        chapterHolder.lastChapterText.setText(story.getLastChapterTitle());
        String imageUrl = story.getStoryImage();
        if ( imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http"))
            imageUrl = imageUrl.replace("http","https");
        RequestCreator options = Picasso.with(context).load(imageUrl);
        options.fit();
        // The placeholder drawable is passed for both of ViewUtils.configureOptions' drawable
        // arguments.
        ViewUtils.configureOptions(options, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
        options.into(chapterHolder.coverImage, null);
    }
}

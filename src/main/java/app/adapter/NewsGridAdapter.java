/*
 * Drives a news grid in a RecyclerView and uses the same row count to cover two placeholder
 * states: a null list yields a single footer row and an empty list a single empty-message row.
 * getItemViewType chooses item, footer or empty by inspecting the list, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills news rows with the title, relative time,
 * view count and a Picasso-loaded image. Clicks go through NewsItemClickListener to the public
 * listener field. Because items and itemCount are public, the view types stay consistent only if
 * itemCount matches what getItemViewType expects.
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
import app.story.model.NewsItem;
import app.story.util.AppUtils;
import app.ui.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class NewsGridAdapter extends RecyclerView.Adapter {

    private static final int ITEM_TYPE_ITEM = 0;
    private static final int ITEM_TYPE_FOOTER = 2;
    private static final int ITEM_TYPE_EMPTY = 4;

    public interface OnNewsClickListener {
        public void onNewsClick(View v, NewsItem item);
    }

    // Member variables.
    public ArrayList<BaseModel> items;
    private Context context;
    public int itemCount = 1;
    public OnNewsClickListener listener;

    /**
     * Adapter constructor
     */
    public NewsGridAdapter(ArrayList<BaseModel> list, Context context) {
        items = list;
        // The count is never 0. A null list gives 1 row typed as footer, an empty list gives 1 row
        // typed as empty, and a list of 4 gives 4 rows.
        itemCount = (items != null && items.size() > 0) ? items.size(): 1;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        int a = 0;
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

        if(viewType == ITEM_TYPE_FOOTER) {
            v = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
            holder = new NewsFooterViewHolder(v);
        } else if(viewType == ITEM_TYPE_EMPTY) {
            v = ViewUtils.inflateView(parent, R.layout.item_empty, parent, false);
            // The empty layout also uses NewsFooterViewHolder; binding touches only its textView.
            holder = new NewsFooterViewHolder(v);
        } else {
            v = ViewUtils.inflateView(parent, R.layout.item_news_story_grid, parent, false);
            holder = new NewsViewHolder(v);
        }

        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {

        if (holder_.getItemViewType() == ITEM_TYPE_FOOTER) {
            NewsFooterViewHolder holder = (NewsFooterViewHolder) holder_;
            // Hides the footer's progress container, so a bound footer shows no progress area.
            holder.progressContainer.setVisibility(View.GONE);
            return;
        }

        if (holder_.getItemViewType() == ITEM_TYPE_EMPTY) {
            NewsFooterViewHolder holder = (NewsFooterViewHolder) holder_;
            holder.textView.setText(R.string.empty_message_news);
            return;
        }

        // Data is bound to the views of the ViewHolder of the specified position.
        if (holder_.getItemViewType() == ITEM_TYPE_ITEM) {

            // Checks the position against the current list size, so a list that shrank after
            // itemCount was set skips binding rather than throwing.
            if(items != null && items.size() > 0 && position < items.size()) {

                // Entries must be NewsItem instances or this cast throws ClassCastException.
                NewsItem item = (NewsItem) items.get(position);

                if (item == null) return;

                NewsViewHolder holder = (NewsViewHolder) holder_;

                holder.titleView.setText(item.getTenTin());
                holder.dateView.setText(AppUtils.timeAgo(item.getNgayGio()));
                holder.viewsView.setText(String.valueOf(item.getCount()));

                String url = item.getAnh();

                if (url != null && !url.contains("https") && url.contains("http")) {
                    url = url.replaceFirst("^http:", "https:");
                }

                RequestCreator request = Picasso.with(context).load(url);
                request.fit();
                ViewUtils.configureOptions(request, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
                request.into(holder.imageView, null);

                // A new listener on every bind keeps a recycled card tied to the news item it now
                // displays.
                holder.cardView.setOnClickListener(new NewsItemClickListener(this, item));

            }
        }
    }


    /**
     * Footer and empty ViewHolder of the RecyclerView.
     */
    private class NewsFooterViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout progressContainer;
        private TextView textView;

        public NewsFooterViewHolder(View view) {
            super(view);

            progressContainer = (FrameLayout) view.findViewById(R.id.fl_progressBar);
            textView = (TextView) view.findViewById(R.id.textView);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        }
    }

    /**
     * ViewHolder of the RecyclerView.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView titleView;
        private TextView dateView;
        private TextView viewsView;
        private ImageView imageView;

        NewsViewHolder(View view) {
            super(view);

            cardView =  (CardView) view.findViewById(R.id.card_view);
            titleView = (TextView) view.findViewById(R.id.tv_text);
            dateView = (TextView)view.findViewById(R.id.tv_date_created);
            viewsView = (TextView)view.findViewById(R.id.tv_views);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
        }
    }
}

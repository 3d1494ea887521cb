/*
 * Shows a grid of Story2 entries in a RecyclerView, using the same card layout as the category
 * grid. The constructor stores the list and caches its size in itemCount, which getItemCount
 * reports. onBindViewHolder fills in the title, last-chapter text and a Picasso-loaded cover for
 * each row. Card clicks go to StoryItemClickListener, which reads the public listener field when
 * tapped. Because items and itemCount are both public, a caller that changes one must change the
 * other so positions stay within the list.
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
import app.story.model.Story2;
import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class StoryGridAdapter extends RecyclerView.Adapter {

    private static final int ITEM_TYPE_ITEM = 0;
    private static final int ITEM_TYPE_FOOTER = 2;
    private static final int ITEM_TYPE_ACTION = 3;

    public interface OnStoryClickListener {
    }


    // Member variables.
    public ArrayList<BaseModel> items;
    private Context context;
    public int itemCount = 0;

    public OnStoryClickListener listener;


    /**
     * Adapter constructor
     */
    public StoryGridAdapter(ArrayList<BaseModel> list, Context context) {
        this.items = list;
        // A null or empty list gives 0 rows with no placeholder row; a list of 6 gives 6.
        itemCount = (this.items != null && this.items.size() > 0)? this.items.size(): 0;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position is reported as ITEM_TYPE_ITEM (0), so rows always use StoryCardViewHolder
        // and the item binding branch.
        return 0;
    }

    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;

        // Any type other than the footer gets the grid card layout.
        if (viewType != ITEM_TYPE_FOOTER) {

            v = ViewUtils.inflateView(parent, R.layout.item_grid_category, parent, false);

            holder = new StoryCardViewHolder(v);
        } else {
            v = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
            holder = new StoryFooterViewHolder(v);
        }

        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {

        // Account for the footer view, which has a separate layout
        if (holder_.getItemViewType() == ITEM_TYPE_FOOTER) {
            // Footer rows carry no data, so binding stops here.
            return;
        }

        // Data is bound to the views of the ViewHolder of the specified position.
        if (holder_.getItemViewType() == ITEM_TYPE_ITEM) {

            // Positions at or past the current list size are skipped, which covers an itemCount
            // left larger than a shrunk list.
            if(this.items != null && this.items.size() > position) {

                // Entries must be Story2 instances or this cast throws ClassCastException.
                Story2 item = (Story2) this.items.get(position);

                if (item == null) return;

                StoryCardViewHolder holder = (StoryCardViewHolder) holder_;

                holder.titleView.setText(item.getStoryName());
                // authorView is the tv_last_chapter view and receives the last chapter title, not
                // an author.
                holder.authorView.setText(item.getLastChapterTitle());

                String url = item.getStoryImage();

                if (url != null && !url.contains("https") && url.contains("http")) {
                    url = url.replace("http", "https");
                }

                RequestCreator request = Picasso.with(context).load(url);
                // fit() resizes the image to the ImageView's measured bounds, so the load waits
                // until the view is laid out.
                request.fit();
                ViewUtils.configureOptions(request, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
                request.into(holder.imageView, null);

                // Each bind attaches a new listener holding this row's story, so a recycled card
                // reports the story it now displays.
                holder.cardView.setOnClickListener(new StoryItemClickListener(this, item));

            }
        } else if (holder_.getItemViewType() == ITEM_TYPE_ACTION) {

            if(this.items != null && this.items.size() > position) {

                Story2 item = (Story2) this.items.get(position);

                if (item == null) return;

                StoryViewHolder holder = (StoryViewHolder) holder_;

                holder.titleView.setText(item.getStoryName());
                holder.authorView.setText(item.getStoryName());

                holder.statusView.setText(item.getKhuyenKhichDoc() == 1 ? R.string.nen_doc : R.string.nen_xem);

                holder.countView.setText(String.valueOf(item.getView()));

                String url = item.getStoryImage();

                if (url != null && !url.contains("https") && url.contains("http")) {
                    url = url.replace("http", "https");
                }

                RequestCreator request = Picasso.with(context).load(url);
                request.fit();
                ViewUtils.configureOptions(request, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
                request.into(holder.imageView, null);

                holder.cardView.setOnClickListener(new StoryActionClickListener(this, item));

            }
        }
    }

    /**
     * Footer ViewHolder of the RecyclerView.
     */
    private class StoryFooterViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        StoryFooterViewHolder(View view) {
            super(view);

            textView  = (TextView) view.findViewById(R.id.textView);
        }
    }

    /**
     * ViewHolder of the RecyclerView.
     */
    private class StoryCardViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView titleView;
        private TextView authorView;
        private ImageView imageView;

        StoryCardViewHolder(View view) {
            super(view);

            cardView =  (CardView) view.findViewById(R.id.card_view);
            titleView = (TextView) view.findViewById(R.id.tv_text);
            authorView = (TextView) view.findViewById(R.id.tv_last_chapter);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
        }
    }

    private class StoryViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView titleView;
        private TextView authorView;
        private TextView statusView;
        private TextView countView;
        private ImageView imageView;

        protected StoryViewHolder() {
            super(null);
        }
    }
}

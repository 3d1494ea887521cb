/*
 * Shows ranked entries in a RecyclerView, each row with a title, a subtitle, a rank and a remotely
 * loaded image. Ranks 1 to 3 are drawn as dedicated drawables in place of the number; other ranks
 * show as text. Images load through Picasso, and an address using plain http is rewritten to https
 * first.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.Banner;
import app.story.model.BaseModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class RankingTableAdapter extends RecyclerView.Adapter{

    /**
     * Used by ContextCompat for the rank drawables and by Picasso for image loading.
     */
    public final Context context;
    public ArrayList<BaseModel> items;
    /**
     * items.size(), or 1 for a null or empty list; the constructor never sets it to 0.
     */
    public int itemCount;

    public RankingTableAdapter(ArrayList<BaseModel> items, Context context) {
        this.items = items;
        this.itemCount = (this.items != null && this.items.size() > 0) ? this.items.size() : 1;
        this.context = context;
    }

    // The listener is not kept by this adapter.
    public void setListener(RankingTableListener listener) { }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    // View types: 2 = footer, 0 = ranking item
    @Override
    public int getItemViewType(int position) {
        // Since the constructor never sets itemCount to 0, only a null list gives the footer here.
        // An empty non-null list gets a type 0 row that onBindViewHolder leaves unfilled, because
        // items.size() <= position holds at position 0.
        if (this.items == null || this.itemCount == 0) return 2;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking_table, viewGroup, false);
                holder = new RankingTableHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footer, viewGroup, false);
                holder = new FooterHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 2) return;
        if (viewHolder.getItemViewType() == 0) {
            if (this.items == null || this.items.size() <= position) return;
            // Elements must be Banner; the cast throws on any other BaseModel.
            Banner banner = (Banner) this.items.get(position);
            if (banner == null) return;
            RankingTableHolder holder = (RankingTableHolder) viewHolder;
            holder.nameText.setText(banner.getTitleHead());
            holder.numberText.setText(banner.getTitleSmall());
            // Both rank views are reset before choosing, because holders are recycled: a row last
            // showing rank 1 would otherwise keep its drawable and hidden number when rebound to
            // rank 5.
            holder.orderText.setText(String.valueOf(banner.getOrder()));
            holder.orderText.setVisibility(View.VISIBLE);
            holder.orderImage.setImageDrawable(null);

            // Ranks 1, 2 and 3 swap the number for a drawable and hide the text with GONE, so it
            // takes no space; rank 4 keeps the visible number and has no drawable.
            if (banner.getOrder() == 1) {
                holder.orderImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_top1));
                holder.orderText.setVisibility(View.GONE);
            }
            else if (banner.getOrder() == 2) {
                holder.orderImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_top2));
                holder.orderText.setVisibility(View.GONE);
            }
            else if (banner.getOrder() == 3) {
                holder.orderImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_top3));
                holder.orderText.setVisibility(View.GONE);
            }

            String imageUrl = banner.getImage();
            // An address containing "http" but not "https" is upgraded. String.replace changes
            // every occurrence, so "http" appearing later in the path is rewritten too. An address
            // that already contains "https" anywhere is left unchanged.
            if (imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http")) {
                imageUrl = imageUrl.replace("http", "https");
            }
            RequestCreator options = Picasso.with(this.context).load(imageUrl);
            // fit() waits until the ImageView is measured, then scales the image to its bounds.
            options.fit();
            // The same placeholder shows while loading and if loading fails.
            options.placeholder(R.drawable.ic_place_holder).error(R.drawable.ic_place_holder);
            // No callback is registered, so load success or failure is not reported.
            options.into(holder.imageView, null);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Holder
    //----------------------------------------------------------------------------------------------

    public interface RankingTableListener {

    }

    //ViewHolder
    private class RankingTableHolder extends RecyclerView.ViewHolder {

        public ImageView orderImage;
        public TextView nameText;
        public TextView numberText;
        public TextView orderText;
        public ImageView imageView;

        public RankingTableHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_text_name);
            this.numberText = (TextView) itemView.findViewById(R.id.tv_number_of_ranking);
            this.orderText = (TextView) itemView.findViewById(R.id.tv_order_of_ranking);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            this.orderImage = (ImageView) itemView.findViewById(R.id.iv_order_of_ranking);
        }
    }

    //ViewHolder
    private class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}

/*
 * Lists shop artifacts in a RecyclerView, showing one status row instead when the list is null or
 * empty. setItems or the constructor sets items and itemCount, getItemViewType picks footer (null
 * list), empty message (empty list) or shop row, and onBindViewHolder fills shop rows with name,
 * price and image. Each shop holder's whole row carries a ShopClickListener, which reads the
 * listener field when tapped.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.Artifact;
import app.story.model.BaseModel;
import app.ui.ViewUtils;

import java.util.ArrayList;

public class ShopAdapter extends RecyclerView.Adapter  {
    /**
     * Declares no methods; ShopClickListener casts the registered listener to ShopFragment to
     * reach its activity and list.
     */
    public interface OnShopItemClickListener {
    }
    private class MessageHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public MessageHolder(View itemView) {
            super(itemView);
            messageText = (TextView)itemView.findViewById(R.id.textView);
        }
    }
    class ShopHolder extends RecyclerView.ViewHolder {
        public TextView costText, nameText;
        public ImageView coverImage;

        public ShopHolder(View itemView) {
            super(itemView);
            costText = (TextView)itemView.findViewById(R.id.tv_cost);
            coverImage = (ImageView)itemView.findViewById(R.id.iv_image);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new ShopClickListener(this, ShopAdapter.this));
        }
    }

    public final Context context;
    public ArrayList<BaseModel> items;
    public OnShopItemClickListener listener;
    public int itemCount;

    public void setItems(ArrayList<BaseModel> items) {
        // Starts at 1 so the null or empty case below shows exactly one row.
        itemCount = 1;
        if (items != null && items.size() > 0)
        {
            this.items = items;
            int additionalCount = 0;
            itemCount = this.items != null && this.items.size() > 0 ? additionalCount + this.items.size() : 1;

        }else
            this.items =  new ArrayList<>();
        notifyDataSetChanged();
    }

    public ShopAdapter(ArrayList<BaseModel> items,  Context context) {
        this.items = items;
        // A null list here keeps items null, so its single row is typed as the footer.
        itemCount = this.items != null && this.items.size() > 0 ? this.items.size(): 1;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        // 2: footer, 3: empty message, 0: shop item
        return  items == null ? 2 :
                items.size() ==   0 ? 3 : 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        switch (viewType){
            case 3:
                view = ViewUtils.inflateView(parent,  R.layout.item_empty ,parent,false);
                vh = new MessageHolder(view);
                break;
            case 2:
                view = ViewUtils.inflateView(parent,  R.layout.item_footer ,parent,false);
                vh = new MessageHolder(view);
                break;
            default:
                view = ViewUtils.inflateView(parent,  R.layout.item_shop ,parent,false);
                vh = new ShopHolder(view);
                break;
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer row is left as inflated.
        if (holder.getItemViewType() == 2)
            return;
        else if (holder.getItemViewType() == 3){
            MessageHolder fholder =((MessageHolder)holder);
            fholder.messageText.setText(R.string.empty_message_phap_bao);
            return;
        }
        // Requires the item to be an Artifact; rows past the list end stay unbound.
        if (holder.getItemViewType() == 0 && items != null && items.size() > position) {
            Artifact artifact = (Artifact) (items.get(position));
            if (artifact == null)
                return;
            ShopHolder  shopHolder =((ShopHolder)holder);
            // The %d placeholder requires getPrice to return an integral value.
            shopHolder.costText.setText(String.format("Giá: %d linh thạch",artifact.getPrice()));
            shopHolder.nameText.setText(artifact.getName());

            String imageUrl = artifact.getImage();
            if ( imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http"))
                imageUrl = imageUrl.replace("http","https");

            com.squareup.picasso.RequestCreator options = com.squareup.picasso.Picasso.with(context).load(imageUrl);
            options.fit();
            ViewUtils.configureOptions(options, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            options.into(shopHolder.coverImage, null);
        }
    }
}

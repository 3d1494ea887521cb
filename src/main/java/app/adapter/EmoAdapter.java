/*
 * Shows emoticon images in a RecyclerView and reports taps through the EmoClickCallback stored in
 * clickCallback. A null list gives one footer row, an empty list one empty-message row, and
 * otherwise one image row per item. itemCount is cached next to the list so the count and the view
 * types stay consistent. Each image URL is loaded with Picasso into a fitted ImageView, with a
 * placeholder image while loading and on error.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.EmoticonItem;
import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class EmoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public ArrayList<BaseModel> items;
    public EmoClickCallback clickCallback;
    /**
     * Holds items.size(), or 1 for a null or empty list so a single message or footer row is
     * shown.
     */
    public int itemCount;

    public EmoAdapter(ArrayList<BaseModel> items, Context context) {
        this.items = items;
        this.itemCount = this.items != null && this.items.size() > 0 ? this.items.size() : 1;
        this.context = context;
    }

    /**
     * Null or empty input becomes a new empty list, so after this call the empty-message row is
     * shown rather than the footer.
     */
    public void setItems(ArrayList<BaseModel> items) {

        if (items != null && items.size() > 0) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        this.itemCount = this.items != null && this.items.size() > 0 ? this.items.size() : 1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 2) {
            // do nothing
            return;
        }  else if (holder.getItemViewType() == 3) {
            ((MessageHolder) holder).text.setText(R.string.empty_message_emo);
        }else if (items != null && items.size() > position) {
            if (holder.getItemViewType() == 0) {
                final EmoticonItem emo = (EmoticonItem) items.get(position);
                if (emo != null) {


                    String imageURL = emo.getUrlEmoImage();
                    if (imageURL != null && !imageURL.contains("https") && imageURL.contains("http")){
                        imageURL = imageURL.replace("http", "https");
                    }
                    RequestCreator request = Picasso
                            .with(context)
                            .load(imageURL);
                    // fit() scales the image to the ImageView's measured size, so the load waits
                    // until the view is laid out.
                    request.fit();
                    ViewUtils.configureOptions(request, R.drawable.ic_place_holder, R.drawable.ic_place_holder);
                    // No callback is passed, so load success or failure is not reported back.
                    request.into(((EmoHolder) holder).image, null);
                    ((EmoHolder) holder).image.setOnClickListener(new EmoItemClickListener(this, position));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 2: footer, 3: empty message, 0: emoticon item
        if (items == null) {
            // Only reachable from a null list passed to the constructor, because setItems never
            // stores null.
            return 2;
        } else if (items.size() == 0) {
            return 3;
        } else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder o = null;
        switch (type) {
            case 2:
                View footerView = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
                o = new EmoAdapter.MessageHolder(footerView);
                break;
            case 3:
                View messageView = ViewUtils.inflateView(parent, R.layout.item_empty, parent, false);
                o = new EmoAdapter.MessageHolder(messageView);
                break;
            // Type 0 lands here and gets the emoticon image layout.
            default:
                View v = ViewUtils.inflateView(parent, R.layout.item_emo, parent, false);
                o = new EmoAdapter.EmoHolder(v);
                break;
        }
        return o;
    }

    public interface EmoClickCallback {
        void onItemClick(View view, int position);
    }

    private class EmoHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public EmoHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    private class MessageHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public MessageHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}

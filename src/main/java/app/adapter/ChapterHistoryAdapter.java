/*
 * Lists chapter records in a RecyclerView, each row showing a title, a numeric amount suffixed
 * "TLT" and a reformatted date. Row count and view type follow items: a null list gives a single
 * footer row, an empty list a single empty-message row, and any other list one row per element.
 * setItems swaps the list and calls notifyDataSetChanged so every row is rebound; rows carry no
 * click handling.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.ChapterItem;
import app.story.util.AppUtils;

import java.util.ArrayList;

public class ChapterHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Elements must be ChapterItem; binding casts each one.
     */
    public ArrayList<BaseModel> items;
    /**
     * At least 1, so an empty or null list still yields a row for the footer or empty message.
     */
    public int itemCount;

    public ChapterHistoryAdapter(ArrayList<BaseModel> items, Context context) {
        this.items = items;
        this.itemCount = (this.items != null && this.items.size() > 0) ? this.items.size() : 1;
    }

    // The listener is not kept by this adapter.
    public void setListener(ChapterHistoryListener listener) {
    }

    public void setItems(ArrayList<BaseModel> items) {
        // Null and empty input both end as a fresh empty list with count 1, which getItemViewType
        // maps to type 3, the empty message.
        if (items != null && items.size() > 0) {
            this.items = items;
            this.itemCount = (this.items != null && this.items.size() > 0) ? this.items.size() : 1;
        } else {
            this.items = new ArrayList<>();
            this.itemCount = 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    // View types: 2 = footer, 3 = empty message, 0 = history item
    @Override
    public int getItemViewType(int position) {
        if (this.items == null) {
            return 2;
        } else if (this.items.size() == 0) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment_chapter_history, viewGroup, false);
                holder = new ChapterHistoryHolder(view);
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
        if (viewHolder.getItemViewType() == 2) {
            return;
        } else if (viewHolder.getItemViewType() == 3) {
            FooterHolder holder = (FooterHolder) viewHolder;
            // The empty layout reuses FooterHolder, whose messageText receives the text.
            holder.messageText.setText(R.string.empty_notification_message);
            return;
        }
        // Rows other than type 0, or positions beyond the list, are left unbound.
        if (this.items == null || this.items.size() == 0 || !(viewHolder.getItemViewType() == 0) || position >= this.items.size()) {
            return;
        }
        ChapterItem chapterItem = (ChapterItem) this.items.get(position);
        if (chapterItem == null) {
            return;
        }

        ChapterHistoryHolder holder = (ChapterHistoryHolder) viewHolder;
        holder.statusText.setText(chapterItem.getTieuDeChap());
        // An amount of 50 shows as "50 TLT"; %d needs an integral getter result.
        holder.amountText.setText(String.format("%d TLT", chapterItem.getNumberKNB()));
        // The first pattern, with 'Z' quoted as literal text rather than a zone, describes the
        // stored string; the second puts the time before day/month/year.
        holder.dateText.setText(AppUtils.formatDate(chapterItem.getNgayMua(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "HH:mm:ss, dd/MM/yyyy"));
    }

    //----------------------------------------------------------------------------------------------
    // Holder
    //----------------------------------------------------------------------------------------------

    public interface ChapterHistoryListener {

    }

    //ViewHolder
    private class ChapterHistoryHolder extends RecyclerView.ViewHolder {

        public TextView statusText;
        public TextView amountText;
        public TextView dateText;

        /**
         * Each view is looked up once per holder, so binding only sets text.
         */
        public ChapterHistoryHolder(View itemView) {
            super(itemView);

            this.statusText = (TextView) itemView.findViewById(R.id.tv_status);
            TextView typeText = (TextView) itemView.findViewById(R.id.tv_type);
            TextView seriText = (TextView) itemView.findViewById(R.id.tv_seri_code);
            this.amountText = (TextView) itemView.findViewById(R.id.tv_mount);
            this.dateText = (TextView) itemView.findViewById(R.id.tv_date_created);
        }
    }

    //ViewHolder
    private class FooterHolder extends RecyclerView.ViewHolder {

        public TextView messageText;

        public FooterHolder(View itemView) {
            super(itemView);
            // The same holder serves both the footer and empty layouts; only the empty layout's
            // text is ever set.
            this.messageText = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}

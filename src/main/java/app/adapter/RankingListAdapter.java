/*
 * Shows named records in a RecyclerView and reports row clicks through RankingClickListener to the
 * public listener field. There is no setItems; the list is set by the constructor or by writing
 * the public fields. A null list gives one footer row, an empty list one empty-message row, and
 * any other list one row per record. Each bind attaches a new click listener carrying that bind's
 * position.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.IdNameRecord;
import app.story.model.BaseModel;

import java.util.ArrayList;

public class RankingListAdapter extends RecyclerView.Adapter{

    /**
     * Elements must be IdNameRecord; binding casts each one and reads its name field.
     */
    public ArrayList<BaseModel> items;
    /**
     * The initializer is overwritten by the constructor with items.size(), or 1 for a null or
     * empty list.
     */
    public int itemCount = 1;

    /**
     * Read at click time; while null, clicks do nothing.
     */
    public RankingItemListener listener;

    public RankingListAdapter(ArrayList<BaseModel> items, Context context) {
        this.items = items;
        this.itemCount = (this.items != null && this.items.size() > 0) ? this.items.size() : 1;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    // View types: 2 = footer, 3 = empty message, 0 = ranking item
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
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking_list, viewGroup, false);
                holder = new RankingListHolder(view);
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
            holder.messageText.setText(R.string.empty_message_comment);
            return;
        }

        if (viewHolder.getItemViewType() == 0) {
            // Guards positions past the list end, which can occur when itemCount exceeds the list
            // size.
            if (this.items == null || this.items.size() <= position) return;
            IdNameRecord entry = (IdNameRecord) this.items.get(position);
            if (entry == null) return;
            RankingListHolder holder = (RankingListHolder) viewHolder;
            holder.nameText.setText(entry.name);
            // Replaced on every bind, so a recycled holder reports its new position rather than
            // the one it was first bound to.
            holder.mainLayout.setOnClickListener(new RankingClickListener(RankingListAdapter.this, position));
        }
    }

    //----------------------------------------------------------------------------------------------
    // Holder
    //----------------------------------------------------------------------------------------------

    public interface RankingItemListener {
        void onRankingItemClick(View view, int position);
    }

    //ViewHolder
    private class RankingListHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public LinearLayout mainLayout;

        public RankingListHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            // ll_main is the click target for the whole row.
            this.mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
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

/*
 * Shows inventory items in a RecyclerView, each row with a name, a quantity and a use button. Item
 * count, view type and binding all follow items: a null list yields one footer row, an empty list
 * yields one empty-message row, and any other list yields one row per item. Use-button clicks go
 * through ArtifactButtonClickListener to the public listener field, so they have no effect until a
 * caller sets it.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.InventoryItem;
import app.story.model.BaseModel;

import java.util.ArrayList;

public class ArtifactHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Must hold InventoryItem instances; onBindViewHolder casts each element and would throw
     * ClassCastException on any other BaseModel.
     */
    public ArrayList<BaseModel> items;
    /**
     * Never below 1: a null or empty list still reports one row, so the footer or empty message
     * can appear.
     */
    public int itemCount;

    /**
     * Read on every click rather than captured, so it may be assigned or replaced after rows are
     * bound; while null, clicks do nothing.
     */
    public ArtifactUseListener listener;

    public ArtifactHistoryAdapter(ArrayList<BaseModel> items, Context context) {
        this.items = items;
        this.itemCount = (this.items != null && this.items.size() > 0) ? this.items.size() : 1;
    }

    public void setItems(ArrayList<BaseModel> items) {
        // Null or empty input is replaced by a new empty list, so after this call the adapter
        // shows the empty message (type 3), never the footer that a null list from the constructor
        // gives.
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

    // View types: 2 = footer, 3 = empty message, 0 = artifact item
    @Override
    public int getItemViewType(int position) {
        if (this.items == null) return 2;
        else if (this.items.size() == 0) return 3;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mua_phap_bao_history, viewGroup, false);
                holder = new ArtifactHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footer, viewGroup, false);
                holder = new EmptyHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_empty, viewGroup, false);
                holder = new EmptyHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 2) return;
        else if (viewHolder.getItemViewType() == 3) {
            EmptyHolder holder = (EmptyHolder) viewHolder;
            holder.messageText.setText(R.string.empty_phap_bao);
            return;
        }

        // Only type 0 rows with an in-range position are filled; anything else leaves the inflated
        // row as created.
        if (this.items == null || this.items.size() == 0 || !(viewHolder.getItemViewType() == 0) || position >= this.items.size()) return;

        InventoryItem inventoryItem = (InventoryItem) this.items.get(position);
        if (inventoryItem == null) return;

        ArtifactHolder holder = (ArtifactHolder) viewHolder;
        holder.nameText.setText(inventoryItem.getItemName());
        // %d requires getQuantity to return an integral type, otherwise String.format throws
        // IllegalFormatConversionException.
        holder.countText.setText(String.format("Số lượng %d", inventoryItem.getQuantity()));
    }

    //----------------------------------------------------------------------------------------------
    // Holder
    //----------------------------------------------------------------------------------------------

    public interface ArtifactUseListener {
        void onArtifactUse(View view, int position);
    }

    //ViewHolder
    class ArtifactHolder extends RecyclerView.ViewHolder {

        public TextView countText;
        public TextView nameText;
        public Button useButton;

        public ArtifactHolder(View itemView) {
            super(itemView);

            this.countText = (TextView) itemView.findViewById(R.id.tv_mount);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.useButton = (Button) itemView.findViewById(R.id.btn_su_dung_phap_bao);
            // The click listener is attached once per holder, not per bind, and resolves the
            // position at click time through getAdapterPosition, so a recycled holder reports the
            // row it currently shows.
            this.useButton.setOnClickListener(new ArtifactButtonClickListener(ArtifactHolder.this, ArtifactHistoryAdapter.this));
        }
    }

    //ViewHolder
    private class EmptyHolder extends RecyclerView.ViewHolder {

        public TextView messageText;

        public EmptyHolder(View itemView) {
            super(itemView);

            this.messageText = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}

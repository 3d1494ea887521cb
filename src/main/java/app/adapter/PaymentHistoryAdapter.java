/*
 * Lists payment transactions in a RecyclerView, mapping each Transaction's numeric status and
 * charge type to string resources and formatting its serial, amount and date. Count and view type
 * follow items: a null list gives one footer row, an empty list one empty-message row, and any
 * other list one row per element. setItems replaces the list and triggers a full rebind.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.Transaction;
import app.story.model.BaseModel;
import app.story.util.AppUtils;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter{

    /**
     * Elements must be Transaction; binding casts each one.
     */
    public ArrayList<BaseModel> items;
    /**
     * Holds items.size(), or 1 for a null or empty list.
     */
    public int itemCount;

    public PaymentHistoryAdapter(ArrayList<BaseModel> items, Context context) {
        this.items = items;
        this.itemCount = (this.items != null && this.items.size() > 0) ? this.items.size() : 1;
    }

    // The listener is not kept by this adapter.
    public void setListener(PaymentHistoryListener listener) { }

    public void setItems(ArrayList<BaseModel> items) {
        // Empty input is normalised to a new empty list, so the empty message (type 3) replaces
        // the footer that a null constructor argument would give.
        if (items != null && items.size() > 0) {
            this.items = items;
            this.itemCount = (this.items != null && this.items.size() > 0) ? this.items.size() : 1;
        }
        else {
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
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment_history, viewGroup, false);
                holder = new PaymentHistoryHolder(view);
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
            // FooterHolder also backs the empty layout; its message comes from
            // empty_notification_message.
            FooterHolder holder = (FooterHolder) viewHolder;
            holder.messageText.setText(R.string.empty_notification_message);
            return;
        }

        // Only in-range type 0 rows are filled.
        if (this.items == null || this.items.size() == 0 || !(viewHolder.getItemViewType() == 0) || position >= this.items.size()) return;

        Transaction transaction = (Transaction) this.items.get(position);
        if (transaction == null) return;

        PaymentHistoryHolder holder = (PaymentHistoryHolder) viewHolder;
        // Only status 0 counts as completed; any other value, including negatives, shows as
        // pending.
        holder.statusText.setText(transaction.getStatus() == 0 ? R.string.status_payment_completed : R.string.status_payment_pending);

        // Starts at the bank label, so any charge type outside 1 to 3, for example 0 or 7, also
        // displays as bank.
        int typeStr = R.string.payment_type_bank;
        switch (transaction.getTypeCharge()) {
            case 1:
                typeStr = R.string.payment_type_bank;
                break;
            case 2:
                typeStr = R.string.payment_type_momo;
                break;
            case 3:
                typeStr = R.string.payment_type_mobile;
                break;
        }
        holder.methodText.setText(typeStr);
        // A null or empty serial shows the placeholder "000-000"; the null check comes first, so
        // isEmpty is never called on null.
        holder.serialText.setText(transaction.getSerialCode() != null && !transaction.getSerialCode().isEmpty() ? transaction.getSerialCode() : "000-000");
        // An amount of 20000 prints as "20000 đồng", with no grouping separators, since %d adds
        // none.
        holder.amountText.setText(String.format("%d đồng", transaction.getAmount()));
        // The input pattern quotes 'Z', so it is matched as literal text and not parsed as a zone;
        // the output puts the time before the day.
        holder.dateText.setText(AppUtils.formatDate(transaction.getRechargeDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "HH:mm:ss, dd/MM/yyyy"));

    }

    //----------------------------------------------------------------------------------------------
    // Holder
    //----------------------------------------------------------------------------------------------

    public interface PaymentHistoryListener {

    }

    //ViewHolder
    private class PaymentHistoryHolder extends RecyclerView.ViewHolder {

        public TextView statusText;
        public TextView methodText;
        public TextView serialText;
        public TextView amountText;
        public TextView dateText;

        public PaymentHistoryHolder(View itemView) {
            super(itemView);

            // The five lookups must match ids in item_payment_history, otherwise setText during
            // binding hits a null view.
            this.statusText = (TextView) itemView.findViewById(R.id.tv_status);
            this.methodText = (TextView) itemView.findViewById(R.id.tv_type);
            this.serialText = (TextView) itemView.findViewById(R.id.tv_seri_code);
            this.amountText = (TextView) itemView.findViewById(R.id.tv_mount);
            this.dateText = (TextView) itemView.findViewById(R.id.tv_date_created);
        }
    }

    //ViewHolder
    private class FooterHolder extends RecyclerView.ViewHolder {

        public TextView messageText;

        public FooterHolder(View itemView) {
            super(itemView);
            // Also used for the footer layout, where messageText is found but never written.
            this.messageText = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}

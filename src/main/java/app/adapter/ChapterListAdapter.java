/*
 * Binds a list of chapter summaries into a RecyclerView and picks one of three row kinds from the
 * list's state. A null list gives one footer row, an empty list gives one empty-message row, and
 * otherwise there is one chapter row per entry. The cached itemCount and getItemViewType both
 * derive from the same list reference, so setChapters updates the list and count together before
 * notifying the view. Each chapter row shows its name and either a selection icon or a lock icon.
 * It is clickable only while the chapter is not unlocked, and clicks go through a listener created
 * for that position.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.ChapterSummary;
import app.ui.ViewUtils;

import java.util.ArrayList;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<BaseModel> chapters;
    public ChapterClickListener itemClickListener;
    /**
     * The initial 20 is always replaced by the constructor; the field holds chapters.size(), or 1
     * for a null or empty list so the single footer or empty-message row can be drawn.
     */
    public int itemCount = 20;


    /**
     * Null or empty input is swapped for a fresh empty list, so after this call the footer type
     * never appears; e.g. passing null leaves itemCount at 1 and getItemViewType returning 3.
     */
    public void setChapters(ArrayList<BaseModel> chapters) {

        if (chapters != null && chapters.size() > 0) {
            this.chapters = chapters;
        } else {
            this.chapters = new ArrayList<>();
        }
        // The count must be set before notifyDataSetChanged so the RecyclerView reads the new size
        // when it rebinds.
        this.itemCount = this.chapters != null && this.chapters.size() > 0 ? this.chapters.size() : 1;
        notifyDataSetChanged();
    }

    /**
     * Unlike setChapters, the list is stored as given, including null, which makes the adapter
     * show one footer row.
     */
    public ChapterListAdapter(ArrayList<BaseModel> chapters, Context context) {

        this.chapters = chapters;
        this.itemCount = this.chapters != null && this.chapters.size() > 0 ? this.chapters.size() : 1;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type is checked before chapters is touched, because footer and empty-message
        // rows have no chapter to read.
        if (holder.getItemViewType() == 2) {
            // do nothing
            return;
        } else if (holder.getItemViewType() == 3) {
            ((MessageHolder) holder).text.setText(R.string.empty_chapter_message);
        } else if (chapters != null && chapters.size() > 0) {
            if (holder.getItemViewType() == 0) {
                // Every element is cast to ChapterSummary; the bound check keeps get from throwing
                // if the list shrank after itemCount was cached.
                if (position < chapters.size()) {
                    final ChapterSummary chap = (ChapterSummary) chapters.get(position);
                    if (chap != null) {

                        ((ChapterHolder) holder).title.setText(chap.getName());
                        ((ChapterHolder) holder).icon.setImageDrawable(ContextCompat.getDrawable(context, chap.isVisible() ? R.drawable.ic_selected : R.drawable.ic_unselected));
                        // VIP chapters swap the selection icon for a lock icon, showing the unlock
                        // image when getBuyState() is 1; both visibilities are set in each branch
                        // because holders are recycled between rows.
                        if (chap.getChapVip() == 1) {
                            ((ChapterHolder) holder).lockIcon.setVisibility(View.VISIBLE);
                            ((ChapterHolder) holder).lockIcon.setImageDrawable(ContextCompat.getDrawable(context, chap.getBuyState() == 1 ? R.drawable.ic_unlock : R.drawable.ic_lock));
                            ((ChapterHolder) holder).icon.setVisibility(View.GONE);
                        } else {
                            ((ChapterHolder) holder).lockIcon.setVisibility(View.GONE);
                            ((ChapterHolder) holder).icon.setVisibility(View.VISIBLE);
                        }

                        // Chapters not yet unlocked get a click listener for this position and the
                        // theme's selectable background; unlocked ones lose any listener and get a
                        // flat color, so recycled rows never keep a stale listener.
                        if (!chap.isUnlocked()) {
                            ((ChapterHolder) holder).container.setOnClickListener(new ChapterListItemClickListener(this, position));
                            TypedValue typedValue = new TypedValue();
                            // With resolveRefs true, resourceId is filled when the attribute
                            // points to a drawable; when it resolves to a plain color, resourceId
                            // is 0 and data holds the color, hence the fallback below.
                            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                            int resourceId = typedValue.resourceId;
                            if (resourceId != 0) {
                                ((ChapterHolder) holder).container.setBackgroundResource(resourceId);
                            } else {
                                ((ChapterHolder) holder).container.setBackgroundColor(typedValue.data);
                            }
                        } else {
                            ((ChapterHolder) holder).container.setOnClickListener(null);
                            ((ChapterHolder) holder).container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_background_webview));
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 1 after construction, so the list is never drawn completely blank.
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 2: footer, 3: empty message, 0: chapter item
        if (chapters == null) {
            // This type only arises from a null list passed to the constructor, since setChapters
            // never stores null.
            return 2;
        } else if (chapters.size() == 0) {
            return 3;
        } else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder o = null;
        // Type 0 and any unknown type fall to the default chapter layout; footer and empty rows
        // share MessageHolder, but the footer's text is never written because binding returns
        // early for type 2.
        switch (type) {

            case 2:
                View footerView = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
                o = new MessageHolder(footerView);
                break;
            case 3:
                View messageView = ViewUtils.inflateView(parent, R.layout.item_empty, parent, false);
                o = new MessageHolder(messageView);
                break;
            default:
                View v = ViewUtils.inflateView(parent, R.layout.item_chapter_list, parent, false);
                o = new ChapterHolder(v);
                break;
        }
        return o;
    }

    /**
     * Receives the clicked view and the adapter position of a chapter row.
     */
    public interface ChapterClickListener {
        void onItemClick(View view, int position);
    }

    private class ChapterHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout container;
        public ImageView icon;
        public ImageView lockIcon;

        public ChapterHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            icon = (ImageView) itemView.findViewById(R.id.img_selected);
            lockIcon = (ImageView) itemView.findViewById(R.id.img_lock);
            // The icon starts visible; binding hides it for VIP chapters and restores it for
            // others.
            icon.setVisibility(View.VISIBLE);
            container = (LinearLayout) itemView.findViewById(R.id.ll_chapter_main);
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

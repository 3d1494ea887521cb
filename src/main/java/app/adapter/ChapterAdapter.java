/*
 * Shows a story's chapters, mixing TextItem header rows with ChapterSummary rows that can carry a
 * lock icon. updateChapters takes a new list, strips its leading header block, optionally reverses
 * it and prepends fresh headers, then recounts and refreshes. getItemViewType picks a type per
 * position: 2 for a null list, 3 for an empty list, 4 for a header and 0 for a chapter.
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Chapter taps
 * reach ChapterListener through ChapterItemClickListener along with the showLock flag.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.ChapterSummary;
import app.story.model.TextItem;
import app.story.model.UserAccount;

import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<BaseModel> chapters;
    /**
     * The constructor always overwrites this initial 20 with the list size, or with 1 for a null
     * or empty list.
     */
    public int itemCount = 20;
    public Context context;
    /**
     * Not used while binding; it is only passed back to the listener on each click.
     */
    public boolean showLock = false;
    public ChapterListener listener;

    public interface ChapterListener  {
        public abstract void onItemClick(View view, int position, boolean showLock);
    }

    private class ChapterMessageHolder extends RecyclerView.ViewHolder {
        public TextView messageView;

        public ChapterMessageHolder(View view) {
            super(view);
            messageView = (TextView) view.findViewById(R.id.textView);
        }
    }

    private class ChapterHeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ChapterHeaderHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    class ChapterHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView lockView;

        public ChapterHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);
            lockView = (ImageView) view.findViewById(R.id.img_lock);

            // Only chapter rows get a click listener, so header and message rows ignore taps.
            view.setOnClickListener(new ChapterItemClickListener(this, ChapterAdapter.this));
        }
    }

    public void updateChapters(ArrayList<BaseModel> newItems, ArrayList<BaseModel> headers, boolean reverse) {
        if (newItems != null && newItems.size() > 0) {
            // The caller's list is stored as is and then edited in place by the removals, reversal
            // and insertion below.
            chapters = newItems;

            if (chapters != null && chapters.size() > 0) {
                if (headers != null && headers.size() > 0) {

                    // Drop the leading header block (up to and including the next header) before the new headers are prepended
                    if (chapters.get(0).getClass() == TextItem.class) {

                        chapters.remove(0);

                        // After the first header, at most four more items are removed, stopping
                        // once a TextItem has been removed. Example: [H1, c1, c2, H2, c3] loses
                        // H1, c1, c2 and H2, leaving [c3]. With [H1, c1, c2, c3, c4, c5], c1 to c4
                        // go and c5 stays.
                        for (int i = 0; i < 4 && chapters.size() > 0; i++) {
                            if (chapters.get(0).getClass() == TextItem.class) {
                                chapters.remove(0);
                                break;
                            } else {
                                chapters.remove(0);
                            }
                        }
                    }

                    // The list is reversed after the old headers are removed and before the new
                    // ones are added, so the new headers end up at the top in either order.
                    if (reverse) {
                        Collections.reverse(chapters);
                    }

                    chapters.addAll(0, headers);
                } else if (reverse) {
                    Collections.reverse(chapters);
                }
            }
            itemCount = chapters != null && chapters.size() > 0 ? chapters.size() : 1;

        } else {
            chapters = new ArrayList<BaseModel>();
            itemCount = 1;
        }
        notifyDataSetChanged();
    }

    public ChapterAdapter(ArrayList<BaseModel> obj, Context context, boolean showLock) {
        chapters = obj;
        itemCount = chapters != null && chapters.size() > 0 ? chapters.size() : 1;
        this.context = context;
        this.showLock = showLock;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 2)
            return;

        if (holder.getItemViewType() == 3) {
            ((ChapterMessageHolder) holder).messageView.setText(R.string.empty_chapter_message);
            return;
        }

        if (holder.getItemViewType() == 4) {
            // Binds only when the item is still a TextItem. Otherwise the recycled holder keeps
            // whatever title it showed before.
            if (position < chapters.size() && chapters.get(position) != null &&
                    chapters.get(position).getClass() == TextItem.class) {

                TextItem headerItem = (TextItem) chapters.get(position);

                ChapterHeaderHolder headerHolder = (ChapterHeaderHolder) holder;
                headerHolder.titleView.setText(headerItem.text);

            }

            return;
        }

        if (chapters == null || chapters.size() <= 0)
            return;

        if (holder.getItemViewType() != 0)
            return;

        if (position < chapters.size() && chapters.get(position) != null &&
                chapters.get(position).getClass() == ChapterSummary.class) {
            ChapterSummary currentItem = (ChapterSummary) chapters.get(position);

            ChapterHolder chapterHolder = (ChapterHolder) holder;

            chapterHolder.nameView.setText(currentItem.getName());

            // Both branches set a colour because holders are recycled. Downloaded chapters use the
            // secondary text colour, and the rest use the title colour.
            if (currentItem.isDownloaded()) {
                chapterHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_text_item_sub));
            } else {
                chapterHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_title_text));
            }

            // Only chapVip 1 shows the image. It switches to the unlocked icon when the current
            // user's userType is 1 or the chapter's buyState is 1. Any other value hides the
            // image.
            if (currentItem.getChapVip() == 1) {

                chapterHolder.lockView.setVisibility(View.VISIBLE);

                int resId = R.drawable.ic_lock;

                // The static field is read on every bind, so a change of user only shows once rows
                // are bound again.
                UserAccount currentUser = MainActivity.currentUser;
                if ((currentUser != null && currentUser.getUserType() == 1) || (currentItem.getBuyState() == 1)) {
                    resId = R.drawable.ic_unlock;
                }

                chapterHolder.lockView.setImageDrawable(ContextCompat.getDrawable(context, resId));

            } else {
                chapterHolder.lockView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        View view;

        switch (viewType) {
            default:
                view = ViewUtils.inflateView(parent, R.layout.item_chapter_list, parent, false);
                holder = new ChapterHolder(view);

                break;
            case 2:
                view = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
                holder = new ChapterMessageHolder(view);
                break;
            case 3:
                view = ViewUtils.inflateView(parent, R.layout.item_empty, parent, false);
                holder = new ChapterMessageHolder(view);
                break;
            case 4:
                view = ViewUtils.inflateView(parent, R.layout.item_header_chapter, parent, false);
                holder = new ChapterHeaderHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (chapters == null)
            return 2;

        if (chapters.size() == 0)
            return 3;

        // getClass is compared exactly, so only TextItem itself, not a subclass, becomes a type 4
        // header.
        if (chapters.get(position).getClass() == TextItem.class) {
            return 4;
        }

        return 0;
    }

}

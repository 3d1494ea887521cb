/*
 * Click handler that flips the order of the local chapter list.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterListLocalActivity;

import java.util.Collections;

public class ChapterReverseClickListener implements View.OnClickListener
{
    public final ChapterListLocalActivity activity;

    public ChapterReverseClickListener(ChapterListLocalActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.adapter != null && activity.chapters != null && activity.chapters.size() > 0) {
            // The activity's own list is reversed in place and handed back to the adapter, so each
            // click toggles the order. Nothing happens when the list is null or empty.
            Collections.reverse(activity.chapters);
            activity.adapter.setItems(activity.chapters);
        }
    }
}

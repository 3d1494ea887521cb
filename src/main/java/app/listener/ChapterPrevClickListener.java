/*
 * Click handler that moves the local chapter reader one chapter back through the index it shares
 * with the activity.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterLocalDetailActivity;

public class ChapterPrevClickListener implements View.OnClickListener {

    public final ChapterLocalDetailActivity activity;

    public ChapterPrevClickListener(ChapterLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.currentChapter--;
        // The new index must be non-negative and inside the list; from index 2 it becomes 1 and is
        // shown if the list has at least 2 entries.
        if (activity.currentChapter >= 0 && activity.chapterLocalNameList != null && activity.chapterLocalNameList.size() > activity.currentChapter) {
            ChapterLocalDetailActivity.showChapter(activity, activity.currentChapter);
        }
    }
}

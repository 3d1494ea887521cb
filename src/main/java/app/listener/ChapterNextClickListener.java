/*
 * Click handler that moves the local chapter reader one chapter forward through the chapter index
 * it shares with the activity.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterLocalDetailActivity;

public class ChapterNextClickListener implements View.OnClickListener {

    public final ChapterLocalDetailActivity activity;

    public ChapterNextClickListener(ChapterLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.currentChapter++;
        // Shows a chapter only when the list holds an entry at the new index; with 5 chapters,
        // index 3 advances to 4 and is shown.
        if (activity.chapterLocalNameList != null && activity.chapterLocalNameList.size() > activity.currentChapter) {
            ChapterLocalDetailActivity.showChapter(activity, activity.currentChapter);
        }
    }
}

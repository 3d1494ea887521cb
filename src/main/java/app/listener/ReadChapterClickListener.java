package app.listener;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

public class ReadChapterClickListener implements View.OnClickListener {
    public final StoryDetailActivity activity;

    public ReadChapterClickListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Does nothing while firstChapter is null. Otherwise it opens the reader at firstChapter's
        // current chapter and title.
        if (activity.firstChapter != null) {
            Intent ir = new Intent(activity, ChapterDetailActivity.class);
            ir.putExtra("currentChapter", activity.firstChapter.getId());
            ir.putExtra("chapterTitle", activity.firstChapter.getName());
            activity.startActivity(ir);
        }
    }
}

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
        // Does nothing while artistInfo is null. Otherwise it opens the reader at artistInfo's
        // current chapter and title.
        if (activity.artistInfo != null) {
            Intent ir = new Intent(activity, ChapterDetailActivity.class);
            ir.putExtra("currentChapter", activity.artistInfo.getId());
            ir.putExtra("chapterTitle", activity.artistInfo.getName());
            activity.startActivity(ir);
        }
    }
}

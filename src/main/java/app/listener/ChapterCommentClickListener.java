/*
 * Starts CommentListActivity for the current chapter's story. The chapter is read from the
 * activity at click time, so the latest loaded chapter is used.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.CommentListActivity;

/**
 * Opens the comments of the story the shown chapter belongs to (comment type 2, as on the story
 * page). Does nothing until a chapter is loaded.
 */
public class ChapterCommentClickListener implements View.OnClickListener {
    public final ChapterDetailActivity activity;

    public ChapterCommentClickListener(ChapterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty story id counts as missing, so a chapter without a story id never opens the
        // list.
        if (activity.chapter != null && activity.chapter.getStoryId() != null && !activity.chapter.getStoryId().isEmpty()) {
            Intent intent = new Intent(activity, CommentListActivity.class);
            intent.putExtra("storyId", activity.chapter.getStoryId());
            intent.putExtra("storyName", activity.chapter.getStoryName());
            // The extra keys storyId, storyName and commentType must match what the started
            // activity reads.
            intent.putExtra("commentType", 2);
            activity.startActivity(intent);
        }
    }
}

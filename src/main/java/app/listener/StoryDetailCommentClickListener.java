/*
 * Click handler that starts CommentListActivity for the story StoryDetailActivity holds at the
 * moment of the click.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.CommentListActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

/**
 * Opens the comments of the shown story (comment type 2, story comments). Reading needs no
 * login; the comment screen asks for it before posting.
 */
public class StoryDetailCommentClickListener implements View.OnClickListener {
    public final StoryDetailActivity activity;

    public StoryDetailCommentClickListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No story, or a null or empty id, makes the click do nothing.
        if (activity.story != null && activity.story.getStoryId() != null && !activity.story.getStoryId().isEmpty()) {
            Intent intent = new Intent(activity, CommentListActivity.class);
            intent.putExtra("storyId", activity.story.getStoryId());
            intent.putExtra("storyName", activity.story.getStoryName());
            // The screen gets three extras: storyId, storyName as it stands (possibly null) and
            // commentType as the int 2.
            intent.putExtra("commentType", 2);
            activity.startActivity(intent);
        }
    }
}

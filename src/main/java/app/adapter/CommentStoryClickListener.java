/*
 * Opens StoryDetailActivity for the story behind a tapped comment. The adapter's clickCallback is
 * read on each tap and cast to CommentsFragment, so it must be one. The activity comes from that
 * fragment. Nothing happens when the callback is null, the fragment has no activity, or the
 * comment is null.
 */
package app.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.account.CommentsFragment;
import app.story.model.Comment;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

public class CommentStoryClickListener implements View.OnClickListener {
    public final int position;
    public final Comment comment;
    public final GeneralCommentAdapter adapter;

    public CommentStoryClickListener(GeneralCommentAdapter adapter, int position, Comment comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        GeneralCommentAdapter.CommentClickCallback callback = adapter.clickCallback;
        if (callback != null) {
            Fragment fragment = (CommentsFragment) callback;
            FragmentActivity activity = fragment.getActivity();
            if (activity != null && comment != null) {
                Intent intent = new Intent(activity, StoryDetailActivity.class);
                intent.putExtra("StoryId", comment.getStoryId());
                intent.putExtra("StoryName", comment.getStoryName());
                // Started through the fragment with null options, so no extra launch options are
                // applied.
                fragment.startActivity(intent, null);
            }
        }

    }
}

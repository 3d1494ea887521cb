/*
 * Opens the reply screen when a comment's reply control is tapped, but only for a logged-in user;
 * otherwise it shows a short toast. The extras carry the story id, the thread's parent comment id
 * and comment type "2".
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import app.account.CommentsFragment;
import app.story.model.Comment;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PostCommentActivity;

public class PostCommentClickListener implements View.OnClickListener {
    public final int position;
    public final Comment comment;
    public final GeneralCommentAdapter adapter;

    public PostCommentClickListener(GeneralCommentAdapter adapter, int position, Comment comment) {
        this.adapter = adapter;
        this.position = position;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        GeneralCommentAdapter.CommentClickCallback callback = adapter.clickCallback;
        if (callback != null) {
            // The adapter's callback must be a CommentsFragment or this cast throws
            // ClassCastException; the fragment supplies the activity and starts the new screen.
            Fragment fragment = (CommentsFragment) callback;
            FragmentActivity activity = fragment.getActivity();
            if (activity != null && comment != null) {
                // only a logged-in user may reply
                if (MainActivity.currentUser != null) {
                    Intent intent = new Intent(activity, PostCommentActivity.class);
                    intent.putExtra("postId", comment.getStoryId());
                    String parentId = comment.getParentId();
                    // Replies stay one level deep: a top-level comment (parentId null or "0")
                    // becomes the parent itself, otherwise its own parent is reused; e.g. parentId
                    // "0" with commentId "57" sends "57".
                    intent.putExtra("parentId", parentId == null || parentId.equals("0") ? comment.getCommentId() : parentId);
                    intent.putExtra("commentType", "2");
                    fragment.startActivity(intent, null);
                } else {
                    Toast.makeText(activity, "\u0110\u0103ng nh\u1eadp \u0111\u1ec3 vi\u1ebft tr\u1ea3 l\u1eddi.", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}

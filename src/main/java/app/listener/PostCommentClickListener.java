/*
 * Click handler that passes the post-comment button press to PostCommentActivity.onPostClicked, so
 * all posting logic stays in the activity.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.PostCommentActivity;

public class PostCommentClickListener implements View.OnClickListener {
    public final PostCommentActivity activity;

    public PostCommentClickListener(PostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) { PostCommentActivity.onPostClicked(activity); }
}

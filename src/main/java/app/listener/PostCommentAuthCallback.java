/*
 * Holds the details of a comment's source (id, title, url, type) until a BooleanCallback result
 * arrives. On true it calls PostCommentActivity.dispatchSendComment with the current user's id and
 * those details; on false it does nothing. MainActivity.currentUser must be set whenever the
 * result is true, or getId throws NullPointerException.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PostCommentActivity;

public class PostCommentAuthCallback implements BooleanCallback {
    private final PostCommentActivity activity;
    private final String sourceId;
    private final String sourceTitle;
    private final String sourceUrl;
    private final String sourceType;
    public PostCommentAuthCallback(PostCommentActivity activity, String sourceId, String sourceTitle, String sourceUrl, String sourceType) {
        this.activity = activity;
        this.sourceId = sourceId;
        this.sourceTitle = sourceTitle;
        this.sourceUrl = sourceUrl;
        this.sourceType = sourceType;
    }

    @Override
    public void onResult(boolean r) {
        if(r) {
            PostCommentActivity.dispatchSendComment(activity, MainActivity.currentUser.getId(), sourceId, sourceTitle, sourceUrl, sourceType, false);
        }
    }
}

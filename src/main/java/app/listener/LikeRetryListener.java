/*
 * Resends a like on a chapter after the session is renewed, using the chapter id, post name, user
 * id, user name and post type captured from the first attempt. A false result sends nothing, so
 * that like is dropped.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;

public class LikeRetryListener implements BooleanCallback {
    /**
     * All fields are set once in the constructor and passed back to repeatLike in the
     * constructor's order.
     */
    public final ChapterDetailActivity activity;
    public final String chapterId;
    public final String postName;
    public final String userId;
    public final String userName;
    public final int postType;

    public LikeRetryListener(ChapterDetailActivity activity, String chapterId, String postName, String userId, String userName,
            int postType) {
        this.activity = activity;
        this.chapterId = chapterId;
        this.postName = postName;
        this.userId = userId;
        this.userName = userName;
        this.postType = postType;
    }

    @Override
    public void onResult(boolean result) {
        // Once the session is refreshed, the like is sent again, with no further retry.
        if (result) {
            // The trailing false takes the retry flag's place, so this resent like cannot start
            // another renewal.
            ChapterDetailActivity.repeatLike(activity, chapterId, postName, userId, userName, postType, false);
        }
    }
}

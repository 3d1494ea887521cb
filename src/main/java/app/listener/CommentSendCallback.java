/*
 * Retrofit callback for posting a comment. It keeps the story and chapter URLs and titles, the
 * text and the reply flag, and hands them with the reply body to
 * PostCommentActivity.dispatchCommentResponse.
 */
package app.listener;

import app.story.model.CommentResponse;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.PostCommentActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentSendCallback implements Callback<CommentResponse> {
    public final PostCommentActivity activity;
    public final String chapterTitle, chapterUrl, storyTitle, storyUrl, content;
    public final boolean isReply;

    public CommentSendCallback(PostCommentActivity activity, String storyUrl,
                                String storyTitle, String chapterUrl,
                                String chapterTitle, String content,
                                boolean isReply) {
        this.activity = activity;
        this.storyUrl = storyUrl;
        this.storyTitle = storyTitle;
        this.chapterUrl = chapterUrl;
        this.chapterTitle = chapterTitle;
        this.content = content;
        this.isReply = isReply;
    }

    @Override
    public void onFailure(Call<CommentResponse> call, Throwable t) {
        // A network failure is only logged; nothing here tells the user or changes the screen.
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
        // On HTTP error statuses Retrofit's body() is null and is passed on as is.
        PostCommentActivity.dispatchCommentResponse(activity, response.body(), storyUrl, storyTitle, chapterUrl, chapterTitle, content, isReply);
    }
}

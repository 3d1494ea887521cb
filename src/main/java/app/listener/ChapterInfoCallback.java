/*
 * Handles the reply to a chapter request whose body is a TextResponse. On success it passes the
 * body to ChapterDetailActivity.onLikeResponse, together with the story and chapter context
 * captured when the request was built. On failure it only logs, so the screen is left as it was.
 */
package app.listener;

import app.ui.ViewUtils;
import app.story.model.TextResponse;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the chapter URL and forceReload with the request, so onLikeResponse gets the same context
 * back.
 */
public class ChapterInfoCallback implements Callback<TextResponse> {
    public final ChapterDetailActivity activity;
    public final String storyId;
    public final String chapterId;
    public final String chapterTitle;
    public final String chapterUrl;
    public final int chapterIndex;
    /**
     * Not read here; it is carried through unchanged to onLikeResponse.
     */
    public final boolean forceReload;

    public ChapterInfoCallback(ChapterDetailActivity activity, String storyId, String chapterId, String chapterTitle, String chapterUrl,
            int chapterIndex, boolean forceReload) {
        this.activity = activity;
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.chapterUrl = chapterUrl;
        this.chapterIndex = chapterIndex;
        this.forceReload = forceReload;
    }

    @Override
    public void onFailure(Call<TextResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<TextResponse> call, Response<TextResponse> response) {
        // The body is passed without checking the HTTP status, so it may be null when the status
        // is not a success.
        ChapterDetailActivity.onLikeResponse(activity, response.body(), storyId, chapterId, chapterTitle, chapterUrl, chapterIndex, forceReload);
    }
}

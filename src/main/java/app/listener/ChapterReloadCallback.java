/*
 * Handles the reply to a chapter page request that knows its neighbouring chapters. On success it
 * calls ChapterDetailActivity.showChapter with the captured previous and next chapter ids and the
 * forceReload flag. On failure it only logs. It matches ChapterLoadCallback except that those
 * three values come from the caller instead of being fixed to "-1", "-1" and false.
 */
package app.listener;

import app.ui.ViewUtils;
import app.story.model.ChapterPageResponse;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterReloadCallback implements Callback<ChapterPageResponse> {
    public final ChapterDetailActivity activity;
    public final String storyId;
    public final String chapterId;
    public final String chapterTitle;
    public final int chapterIndex;
    public final String prevChapterId;
    public final String nextChapterId;
    public final boolean forceReload;

    public ChapterReloadCallback(ChapterDetailActivity activity, String storyId, String chapterId, String chapterTitle,
            int chapterIndex, String prevChapterId, String nextChapterId, boolean forceReload) {
        this.activity = activity;
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.chapterIndex = chapterIndex;
        this.prevChapterId = prevChapterId;
        this.nextChapterId = nextChapterId;
        this.forceReload = forceReload;
    }

    @Override
    public void onFailure(Call<ChapterPageResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<ChapterPageResponse> call, Response<ChapterPageResponse> response) {
        // showChapter takes prevChapterId before nextChapterId, both after chapterIndex and before
        // forceReload.
        ChapterDetailActivity.showChapter(activity, response.body(), storyId, chapterId, chapterTitle, chapterIndex, prevChapterId, nextChapterId, forceReload);
    }
}

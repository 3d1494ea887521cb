/*
 * Handles the reply to a chapter page load and shows it through ChapterDetailActivity.showChapter,
 * using the story, chapter, title and index captured at request time. On failure it only logs.
 */
package app.listener;

import app.ui.ViewUtils;
import app.story.model.ChapterPageResponse;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterLoadCallback implements Callback<ChapterPageResponse> {
    public final ChapterDetailActivity activity;
    public final String storyId;
    public final String chapterId;
    public final String chapterTitle;
    public final int chapterIndex;

    public ChapterLoadCallback(ChapterDetailActivity activity, String storyId, String chapterId, String chapterTitle, int chapterIndex) {
        this.activity = activity;
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void onFailure(Call<ChapterPageResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<ChapterPageResponse> call, Response<ChapterPageResponse> response) {
        // This callback carries no neighbours, so it passes "-1" for both the previous and next
        // chapter ids and false for forceReload. ChapterReloadCallback is the variant that
        // supplies real values.
        ChapterDetailActivity.showChapter(activity, response.body(), storyId, chapterId, chapterTitle, chapterIndex, "-1", "-1", false);
    }
}

package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class ChapterBuyConfirmListener implements BooleanCallback {
    public final ChapterDetailActivity activity;
    public final String storyId;
    public final String chapterId;
    public final String chapterTitle;
    public final int chapterIndex;
    public final String chapterUrl;

    public ChapterBuyConfirmListener(ChapterDetailActivity activity, String storyId, String chapterId, String chapterTitle,
            int chapterIndex, String chapterUrl) {
        this.activity = activity;
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.chapterIndex = chapterIndex;
        this.chapterUrl = chapterUrl;
    }

    @Override
    public void onResult(boolean result) {
        // Only a positive answer buys. currentUser is read without a check, so it must be non-null
        // when the dialog resolves. The last flag is always false.
        if (result) {
            ChapterDetailActivity.reloadChapter(activity, storyId, chapterId, chapterTitle, chapterIndex, chapterUrl, MainActivity.currentUser.getTag(), false);
        }
    }
}

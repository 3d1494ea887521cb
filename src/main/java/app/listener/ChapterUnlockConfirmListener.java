package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;

public class ChapterUnlockConfirmListener implements BooleanCallback {
    public final ChapterDetailActivity activity;
    public final String storyId;
    public final String chapterId;
    public final String chapterTitle;
    public final String chapterUrl;
    public final int chapterIndex;

    public ChapterUnlockConfirmListener(ChapterDetailActivity activity, String storyId, String chapterId, String chapterTitle, String chapterUrl,
            int chapterIndex) {
        this.activity = activity;
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.chapterUrl = chapterUrl;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void onResult(boolean result) {
        // Only a positive answer unlocks, always with false as the last flag. A negative answer
        // leaves the chapter locked.
        if (result) {
            ChapterDetailActivity.repeatLike(activity, storyId, chapterId, chapterTitle, chapterUrl, chapterIndex, false);
        }
    }
}

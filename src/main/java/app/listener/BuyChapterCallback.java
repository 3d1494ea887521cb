/*
 * Handles the reply to a request that buys a chapter in the chapter reader. Each instance keeps
 * the chapter context captured when the request was built: story, chapter, title, URL, neighbours,
 * index, story name and VIP flag. On success it hands that context and the decoded body to
 * ChapterDetailActivity.handleBuyChapterResponse. On failure it makes the buy button usable again,
 * reloads the locked chapter when there is one, and shows a toast whose text depends on whether
 * the call timed out.
 */
package app.listener;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.model.BuyChapVipDataModel;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyChapterCallback implements Callback<BuyChapVipDataModel> {
    /**
     * The activity whose views and static helpers both callback methods use; every field is final,
     * set once in the constructor and only read afterwards.
     */
    public final ChapterDetailActivity activity;
    public final String storyId;
    public final String chapterId;
    public final String chapterTitle;
    public final String chapterUrl;
    public final String prevChapterId;
    public final int chapterIndex;
    public final String nextChapterId;
    public final String storyName;
    public final boolean isVip;

    public BuyChapterCallback(ChapterDetailActivity activity, String storyId, String chapterId,
        String chapterTitle, String chapterUrl, String prevChapterId,
        int chapterIndex, String nextChapterId, String storyName, boolean isVip) {
        this.activity = activity;
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.chapterUrl = chapterUrl;
        this.prevChapterId = prevChapterId;
        this.chapterIndex = chapterIndex;
        this.nextChapterId = nextChapterId;
        this.storyName = storyName;
        this.isVip = isVip;
    }

    @Override
    public void onFailure(Call<BuyChapVipDataModel> call, Throwable t) {
        // The failure is logged with the debug prefix before any of the UI steps below.
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
        // Restores the buy button's label and enables it again so the user can retry; this is
        // skipped when the activity has no buy button.
        if (activity.buyButton != null) {
            activity.buyButton.setText(R.string.mua_chap);
            activity.buyButton.setEnabled(true);
        }

        // lockedChapter is read whenever isLocked is true, so it must be non-null then. The locked
        // chapter is reloaded only when its story id is non-empty.
        if (activity.isLocked && activity.lockedChapter.getStoryId() != null && !activity.lockedChapter.getStoryId().isEmpty()) {
            ChapterDetailActivity.loadStoryChapter(activity, activity.lockedChapter.getStoryId(), activity.lockedChapter.getChapterId());
        }
        // A SocketTimeoutException selects the timeout message; any other throwable selects the
        // general failure message.
        String m = t instanceof SocketTimeoutException ? "Server đang quá tải. Xin vui lòng quay lại sau ít phút!"
            : "Không thành công. Xin vui lòng quay lại sau ít phút!";
        ChapterDetailActivity.showToast(activity, m);
    }

    @Override
    public void onResponse(Call<BuyChapVipDataModel> call, Response<BuyChapVipDataModel> response) {
        // response.body() is passed on without checking the HTTP status, so it can be null when
        // the status is not a success.
        ChapterDetailActivity.handleBuyChapterResponse(activity, response.body(), storyId, chapterId, chapterTitle, chapterUrl, prevChapterId,
                chapterIndex, nextChapterId, storyName, isVip);
    }
}

/*
 * Yes/no callback that stores every argument of a chapter purchase. On a positive answer it calls
 * ChapterDetailActivity.purchaseChapter again with those values and the final flag set to false.
 * BuyChapterClickListener makes its call with true, so the two calls differ only in that flag.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class ChapterPurchaseCallback implements BooleanCallback {
    public final ChapterDetailActivity activity;
    public final String chapterUrl, storyUrl, storyTitle, chapterTitle, chapterName, userToken;
    public final int chapterPrice;

    public ChapterPurchaseCallback(ChapterDetailActivity activity, String chapterUrl,
            String storyUrl, String storyTitle, String chapterTitle,
            String chapterName, int chapterPrice, String userToken) {
        this.activity = activity;
        this.chapterUrl = chapterUrl;
        this.storyUrl = storyUrl;
        this.storyTitle = storyTitle;
        this.chapterTitle = chapterTitle;
        this.chapterName = chapterName;
        this.chapterPrice = chapterPrice;
        this.userToken = userToken;
    }

    @Override
    public void onResult(boolean confirmed) {
        // A negative answer does nothing, and the stored fields are never changed.
        if (confirmed) {
            // The tag is read from MainActivity.currentUser when the answer arrives, not when the
            // callback is built. It therefore reflects whoever is signed in at confirmation time.
            ChapterDetailActivity.purchaseChapter(activity, chapterUrl, storyUrl, storyTitle,
                    chapterTitle, chapterName, chapterPrice, userToken, MainActivity.currentUser.getTag(), false);
        }
    }
}

/*
 * Yes/no callback that, on a positive answer, calls PhapBaoUserHistoryActivity.dispatchUsePhapBao
 * with the stored chapter and story values and the final flag set to false. A negative answer does
 * nothing.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.PhapBaoUserHistoryActivity;

public class PurchaseConfirmCallback implements BooleanCallback {
    public final PhapBaoUserHistoryActivity activity;
    public final String chapterUrl, storyUrl;

    public PurchaseConfirmCallback(PhapBaoUserHistoryActivity activity, String chapterUrl,
                                    String storyUrl) {
        this.activity = activity;
        this.chapterUrl = chapterUrl;
        this.storyUrl = storyUrl;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            PhapBaoUserHistoryActivity.dispatchUsePhapBao(activity, chapterUrl, storyUrl, false);
        }
    }
}

/*
 * On a true answer from a confirmation, runs dispatchLoadHistory again for the stored id, page
 * index and page size, with the last argument false; a false answer does nothing.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.PhapBaoUserHistoryActivity;

public class PhapBaoHistoryConfirmListener implements BooleanCallback {
    public final PhapBaoUserHistoryActivity activity;
    public final String bookId;
    public final int pageIndex;
    public final int pageSize;

    public PhapBaoHistoryConfirmListener(PhapBaoUserHistoryActivity activity, String bookId, int pageIndex,
        int pageSize) {
        this.activity = activity;
        this.bookId = bookId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            PhapBaoUserHistoryActivity.dispatchLoadHistory(activity, bookId, pageIndex, pageSize, false);
        }
    }
}

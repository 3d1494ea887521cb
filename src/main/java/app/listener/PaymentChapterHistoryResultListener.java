/*
 * Receives the outcome of a session renewal for the chapter-payment history screen. When renewal
 * succeeded, it asks PaymentChapterHistoryActivity.loadHistoryPage again for the page stored at
 * construction.
 */
package app.listener;

import com.alvilix.sieuhay.activity.PaymentChapterHistoryActivity;

import app.api.BooleanCallback;

public class PaymentChapterHistoryResultListener implements BooleanCallback {
    public final PaymentChapterHistoryActivity activity;
    public final String userId;
    public final int page;
    public final int size;

    public PaymentChapterHistoryResultListener(PaymentChapterHistoryActivity activity, String userId, int page, int size) {
        this.activity = activity;
        this.userId = userId;
        this.page = page;
        this.size = size;
    }

    @Override
    public void onResult(boolean isConfirmed) {
        // Declining loads nothing. Confirming loads the same page once more with the refresh flag
        // false.
        if (isConfirmed) {
            // The stored page is the one whose reply came back empty, so the list does not skip
            // it.
            PaymentChapterHistoryActivity.loadHistoryPage(activity, userId, page, size, false);
        }
    }
}

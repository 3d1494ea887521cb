/*
 * Callback for a session renewal on the transaction history screen. It keeps the user id, page and
 * page size of the request whose reply was empty, and passes them to
 * PaymentHistoryActivity.requestPayments once renewal succeeds.
 */
package app.listener;

import com.alvilix.sieuhay.activity.PaymentHistoryActivity;

import app.api.BooleanCallback;

public class PaymentHistoryResultListener implements BooleanCallback {
    public final PaymentHistoryActivity activity;
    public final String userId;
    public final int page;
    public final int pageSize;

    public PaymentHistoryResultListener(PaymentHistoryActivity activity, String userId, int page, int pageSize) {
        this.activity = activity;
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void onResult(boolean isConfirmed) {
        // A failed renewal loads nothing. A renewed session asks for the same page once more with
        // reload false, so a second null body does not renew again.
        if (isConfirmed) {
            // The same page is requested, not the next one, so the list continues where the empty
            // reply left off.
            PaymentHistoryActivity.requestPayments(activity, userId, page, pageSize, false);
        }
    }
}

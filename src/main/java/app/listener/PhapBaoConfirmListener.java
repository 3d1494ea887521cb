/*
 * On a true answer from a confirmation, starts the purchase of the stored item for the signed-in
 * user with the last argument false; a false answer does nothing.
 */
package app.listener;

import app.api.BooleanCallback;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PhapBaoDetailActivity;

public class PhapBaoConfirmListener implements BooleanCallback {
    public final PhapBaoDetailActivity activity;
    public final String bookId;

    public PhapBaoConfirmListener(PhapBaoDetailActivity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            PhapBaoDetailActivity.purchase(activity, bookId, MainActivity.currentUser.getId(), false);
        }
    }
}

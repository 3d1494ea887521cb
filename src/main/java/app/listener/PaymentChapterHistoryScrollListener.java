/*
 * Extends EndlessScrollListener so that scrolling near the end of the payment history list
 * requests the next page. It checks the activity's loading flag and advances the activity's page
 * counter. The user id comes from the static MainActivity.currentUser, so no request goes out
 * while nobody is signed in.
 */
package app.listener;

import android.support.v7.widget.RecyclerView;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PaymentChapterHistoryActivity;

import app.prefs.EndlessScrollListener;
import app.story.model.UserAccount;

public class PaymentChapterHistoryScrollListener extends EndlessScrollListener {
    public final PaymentChapterHistoryActivity activity;

    public PaymentChapterHistoryScrollListener(PaymentChapterHistoryActivity activity, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int currentPage) {
        // No request is made while one is in flight, or once page is -1 or lower.
        if (activity.loading) {
            return;
        }
        if (activity.page <= -1) {
            return;
        }
        // Read on every scroll rather than stored, so a sign-out stops further loads.
        UserAccount currentUser = MainActivity.currentUser;
        if (currentUser == null) {
            return;
        }
        activity.page = activity.page + 1;
        // Every call asks for 30 rows, and the true flag allows one session renewal if the reply
        // is empty.
        int nextPage = activity.page + 1;
        // The first load asked for page 1 while page was 0, so page 1 asks for page 2, and so on.
        PaymentChapterHistoryActivity.loadHistoryPage(activity, currentUser.getId(), nextPage, 30, true);
    }
}

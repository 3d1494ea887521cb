/*
 * Endless-scroll hook for the notifications list. It requests another page when the base class
 * calls onLoadMore, and ignores the currentPage the base class passes.
 */
package app.listener;

import android.support.v7.widget.RecyclerView;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.NotificationUserInfoActivity;

import app.prefs.EndlessScrollListener;
import app.story.model.UserAccount;

public class NotificationUserInfoScrollListener extends EndlessScrollListener {
    public final NotificationUserInfoActivity activity;

    public NotificationUserInfoScrollListener(NotificationUserInfoActivity activity, RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Nothing is requested while a load is running, once page is -1 or below, or when no user
        // is signed in.
        if (activity.loading) {
            return;
        }
        if (activity.page <= -1) {
            return;
        }
        UserAccount currentUser = MainActivity.currentUser;
        if (currentUser == null) {
            return;
        }
        // page is incremented and the request then uses page + 1. From page 1 the field becomes 2,
        // and page 3 is requested for the current user's id with 30 as the second page argument.
        activity.page = activity.page + 1;
        int nextPage = activity.page + 1;
        NotificationUserInfoActivity.loadNotificationsPage(activity, currentUser.getId(), nextPage, 30, true);
    }
}

/*
 * Answer handler for a confirmation on the notifications screen. A yes loads notifications for
 * userName from pageFrom to pageTo with the last flag false, where the scroll listener passes
 * true. A no does nothing.
 */
package app.listener;

import com.alvilix.sieuhay.activity.NotificationUserInfoActivity;

import app.api.BooleanCallback;

public class NotificationUserInfoConfirmListener implements BooleanCallback {
    public final NotificationUserInfoActivity activity;
    public final String userName;
    public final int pageFrom;
    public final int pageTo;

    public NotificationUserInfoConfirmListener(NotificationUserInfoActivity activity, String userName, int pageFrom, int pageTo) {
        this.activity = activity;
        this.userName = userName;
        this.pageFrom = pageFrom;
        this.pageTo = pageTo;
    }

    @Override
    public void onResult(boolean isConfirmed) {
        if (isConfirmed) {
            NotificationUserInfoActivity.loadNotificationsPage(activity, userName, pageFrom, pageTo, false);
        }
    }
}

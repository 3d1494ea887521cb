/*
 * Retrofit callback for a page of the user's notifications. The user name, page range and reload
 * flag given at construction are passed with the response body to onNotificationsLoaded, so the
 * activity gets the request parameters back with the result.
 */
package app.listener;

import com.alvilix.sieuhay.activity.NotificationUserInfoActivity;

import app.story.model.NotificationListResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationUserInfoCallback implements Callback<NotificationListResponse> {
    public final NotificationUserInfoActivity activity;
    public final String userName;
    public final int pageFrom;
    public final int pageTo;
    public final boolean reload;

    public NotificationUserInfoCallback(NotificationUserInfoActivity activity, String userName, int pageFrom, int pageTo, boolean reload) {
        this.activity = activity;
        this.userName = userName;
        this.pageFrom = pageFrom;
        this.pageTo = pageTo;
        this.reload = reload;
    }

    @Override
    public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
        NotificationUserInfoActivity.onNotificationsLoaded(activity, response.body(), userName, pageFrom, pageTo, reload);
    }

    @Override
    public void onFailure(Call<NotificationListResponse> call, Throwable t) {
        // Clearing loading on failure lets NotificationUserInfoScrollListener ask for more again,
        // because it skips onLoadMore while loading is true. The error is only logged and no
        // message is shown to the user.
        activity.loading = false;
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
    }
}

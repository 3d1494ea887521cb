/*
 * Receives the server reply to a change-password request. Every reply, successful or not, goes to
 * ChangePasswordActivity.handleResponse along with the request's values. A network failure is
 * handled here instead, with a log entry, a toast and the progress view turned off.
 */
package app.listener;

import app.story.model.StatusResponse;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.ChangePasswordActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Carries the request's user id, both passwords and the auto-login flag through to the
 * activity, so a refused token can be renewed and the same change sent again.
 */
public class ChangePasswordResponseCallback implements Callback<StatusResponse> {
    public final ChangePasswordActivity activity;
    public final String userId;
    public final String oldPassword;
    public final String newPassword;
    /**
     * Passed unchanged to handleResponse. ChangePasswordResultListener later resends with false.
     */
    public final boolean isAutoLogin;

    public ChangePasswordResponseCallback(ChangePasswordActivity activity, String userId, String oldPassword, String newPassword, boolean isAutoLogin) {
        this.activity = activity;
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.isAutoLogin = isAutoLogin;
    }

    /**
     * On network failure, logs and shows a retry-later toast, then brings the form back.
     */
    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
        ChangePasswordActivity.displayMessage(activity, "Không thành công. Vui lòng thử lại sau!");
        ChangePasswordActivity.toggleProgress(activity, false);
    }

    /**
     * A null body, which covers HTTP error statuses, goes to the activity as is.
     */
    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // For 2xx replies the body is the parsed StatusResponse. Deciding between success and a
        // refused token is left to handleResponse.
        ChangePasswordActivity.handleResponse(activity, response.body(), userId, oldPassword, newPassword, isAutoLogin);
    }
}

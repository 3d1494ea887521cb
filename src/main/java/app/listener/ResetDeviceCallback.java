/*
 * Receives the reply to a text request started from the login screen. Any reply, whatever its
 * status, goes to LoginActivity.handleResponse as a body or null. A network failure is logged,
 * shown as a fixed toast, and ends the progress indicator.
 */
package app.listener;

import app.ui.ViewUtils;
import app.story.model.TextDataResponse;

import com.alvilix.sieuhay.activity.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports the reply of a text request to the login screen.
 */
public class ResetDeviceCallback implements Callback<TextDataResponse> {
    public final LoginActivity activity;

    public ResetDeviceCallback(LoginActivity la) {
        this.activity = la;
    }

    @Override
    public void onFailure(Call<TextDataResponse> call, Throwable t) {
        // Only this path hides the progress indicator. A reply, including a null body on non-2xx,
        // goes to handleResponse.
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
        LoginActivity.showToastFrom(activity, "Không thành công. Vui lòng thử lại sau!");
        // Runs after the toast, so the indicator is hidden only once the failure has been
        // reported.
        LoginActivity.setProgressShown(activity, false);
    }

    @Override
    public void onResponse(Call<TextDataResponse> call,
                           Response<TextDataResponse> response) {
        LoginActivity.handleResponse(activity, response.body());
    }
}

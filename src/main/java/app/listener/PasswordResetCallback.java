/*
 * Turns the reply to a password request into a single toast on the login screen. No other UI state
 * is changed, and the progress display is not touched here.
 */
package app.listener;

import app.story.model.TextHolder;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the server's reply to a forgotten-password request on the login screen.
 */
public class PasswordResetCallback implements Callback<TextHolder> {
    public final LoginActivity activity;

    public PasswordResetCallback(LoginActivity la) {
        this.activity = la;
    }

    @Override
    public void onFailure(Call<TextHolder> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
        // A network error gets the same fixed message as a missing body, so the user sees one
        // wording for both cases.
        LoginActivity.showToastFrom(activity, "Không thành công. Vui lòng thử lại sau!");
    }

    @Override
    public void onResponse(Call<TextHolder> call, Response<TextHolder> response) {
        // A body whose data is null also falls back to the fixed text, so a null string is not
        // passed to the toast.
        TextHolder body = response.body();
        // A null body, which covers HTTP error statuses, gets the generic retry text.
        LoginActivity.showToastFrom(activity, body != null && body.getData() != null ? body.getData() : "Không thành công. Vui lòng thử lại sau!");
    }
}

/*
 * Retrofit callback for the account registration request; any response body, null for unsuccessful
 * HTTP codes, goes to deliverResult.
 */
package app.listener;

import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.RegisterUserActivity;
import com.alvilix.sieuhay.model.UserDataRegisterModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterResponseCallback implements Callback<UserDataRegisterModel> {

    public final RegisterUserActivity activity;

    public RegisterResponseCallback(RegisterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<UserDataRegisterModel> call, Throwable t) {
        // On a network or parsing failure it logs, shows a fixed server-error message, then calls
        // toggleProgress with false to end the progress state.
        String tag = "_appdev_log_debug_: ";
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), tag);
        RegisterUserActivity.displayMessage(activity, "Lỗi từ server xin vui lòng thử lại sau!");
        RegisterUserActivity.toggleProgress(activity, false);
    }

    @Override
    public void onResponse(Call<UserDataRegisterModel> call, Response<UserDataRegisterModel> response) {
        RegisterUserActivity.deliverResult(activity, response.body());
    }
}

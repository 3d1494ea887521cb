/*
 * Retrofit callback for a settings request. The response body, which is null on an HTTP error
 * status, goes to showResult. A network failure is logged and reported with a toast asking the
 * user to try again in a few minutes.
 */
package app.listener;

import com.alvilix.sieuhay.activity.SettingActivity;

import app.story.model.TextValue;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingCallback implements Callback<TextValue> {
    public final SettingActivity activity;

    public SettingCallback(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onResponse(Call<TextValue> call, Response<TextValue> response) {
        activity.showResult(response.body());
    }

    @Override
    public void onFailure(Call<TextValue> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
        activity.showToast("Không thành công. Thử lại sau ít phút.");
    }
}

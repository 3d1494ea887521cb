/*
 * Retrofit callback for the profile update request. A response body, which may be null, goes to
 * handleUpdateResult. A transport failure logs under the activity's tag, shows a retry-later toast
 * and turns the progress indicator off.
 */
package app.listener;

import app.story.model.StatusMessage;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateInfoCallback implements retrofit2.Callback<StatusMessage> {
    public final UpdateUserInfoAdvanceActivity activity;

    public UpdateInfoCallback(UpdateUserInfoAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<StatusMessage> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("_dev_log_ get from server fail! - "),
                activity.tag);
        activity.showToast(
                "Cập nhật không thành công. Thử lại sau ít phút.");
        activity.showProgress(false);
    }

    @Override
    public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
        activity.handleUpdateResult(response.body());
    }
}

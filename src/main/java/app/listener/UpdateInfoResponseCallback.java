/*
 * Retrofit callback for loading a user profile. The response body, which may be null on an error
 * status, goes to populateForm together with the stored user name and silent flag. A failure is
 * only logged under the activity's tag, with no message and no change to the screen.
 */
package app.listener;

import app.story.model.UserProfileResponse;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateInfoResponseCallback implements retrofit2.Callback<UserProfileResponse> {
    public final UpdateUserInfoAdvanceActivity activity;
    public final String userName;
    public final boolean isSilent;

    public UpdateInfoResponseCallback(UpdateUserInfoAdvanceActivity activity, String userName,
                                        boolean isSilent) {
        this.activity = activity;
        this.userName = userName;
        this.isSilent = isSilent;
    }

    @Override
    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("_dev_log_ : get from server fail! - "),
                activity.tag);
    }

    @Override
    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
        activity.populateForm(response.body(), userName, isSilent);
    }
}

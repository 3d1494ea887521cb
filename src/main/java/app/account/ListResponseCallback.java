/*
 * Delivers the user profile reply to AccountFragment.applyUserInfo. On failure the error is only
 * logged and applyUserInfo is not called, so the fragment gets no call on that path.
 */
package app.account;

import app.story.model.UserProfileResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListResponseCallback implements Callback<UserProfileResponse> {
    public final AccountFragment owner;

    public ListResponseCallback(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_app_log_debug_: ");
    }

    @Override
    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
        // A null body is forwarded as is to applyUserInfo.
        owner.applyUserInfo(response.body());
    }
}

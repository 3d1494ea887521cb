/*
 * Retrofit handler for a profile update. A reply goes to handleUpdateResult with its possibly null
 * body and every submitted value, including mobile and showResult. A failure is handled here.
 */
package app.listener;

import app.story.model.UserResponse;
import app.ui.ViewUtils;
import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileUpdateCallback implements Callback<UserResponse>
{
    public final String email, title, birthday, address, gender, mobile;
    public final UpdateUserInfoBasicActivity activity;
    public final boolean showResult;

    public ProfileUpdateCallback(UpdateUserInfoBasicActivity activity, String email, String title, String birthday, String address, String gender, String mobile, boolean showResult)
    {
        super();
        this.activity = activity;
        this.email = email;
        this.title = title;
        this.birthday = birthday;
        this.address = address;
        this.gender = gender;
        this.mobile = mobile;
        this.showResult = showResult;
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t)
    {
        // The failure is logged under the activity's own tag, not the shared debug tag.
        ViewUtils.logError(t, ViewUtils.startBuilder("_dev_log_ get from server fail! - "), activity.tag);
        // The user sees a try-again message. Then showProgress(false) ends the progress state,
        // which nothing else on the failure path does.
        activity.showToast("Cập nhật không thành công. Thử lại sau ít phút.");
        activity.showProgress(false);
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response)
    {
        activity.handleUpdateResult(response.body(), email, title, birthday, address, gender, mobile, showResult);
    }
}

/*
 * Retrofit callback that hands a fetched user profile, with the text and refresh values given at
 * creation, to UserInfoActivity.populateFields.
 */
package app.listener;

import app.story.model.UserProfileResponse;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.UserInfoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoCallback implements Callback<UserProfileResponse> {

    public final UserInfoActivity activity;
    public final String text;
    /**
     * Both are fixed per request and carried unchanged to populateFields when the response
     * arrives.
     */
    public final boolean refresh;

    public UserInfoCallback(UserInfoActivity activity, String text, boolean refresh) {
        this.activity = activity;
        this.text = text;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
        // Failures are only logged with a fixed tag; the screen is not told and nothing is reset.
        String tag = "_appdev_log_debug_: ";
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), tag);
    }

    /**
     * A null body from an unsuccessful HTTP code goes to populateFields unchecked.
     */
    @Override
    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
        UserProfileResponse responseBody = response.body();
        activity.populateFields(responseBody, text, refresh);
    }
}

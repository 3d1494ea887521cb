/*
 * Retrofit callback that loads a user profile for the basic info editing screen, passing the body
 * with the caller's text and refresh values to populateFields.
 */
package app.listener;

import app.story.model.UserProfileResponse;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserInfoCallback implements Callback<UserProfileResponse> {

    public final UpdateUserInfoBasicActivity activity;
    public final String text;
    /**
     * text and refresh are captured at creation, so each request carries its own values through to
     * the response.
     */
    public final boolean refresh;

    public UpdateUserInfoCallback(UpdateUserInfoBasicActivity activity, String text, boolean refresh) {
        this.activity = activity;
        this.text = text;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
        // Failures are only logged under the activity's tag; no message is shown and no state is
        // reset.
        ViewUtils.logError(t, ViewUtils.startBuilder("_appdev_log_ : get from server fail! - "), activity.tag);
    }

    /**
     * Retrofit's body() is null for unsuccessful HTTP codes, so populateFields can receive
     * null. text and refresh are passed through unchanged.
     */
    @Override
    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
        UserProfileResponse responseBody = response.body();
        activity.populateFields(responseBody, text, refresh);
    }
}

/*
 * The token and retry flag are fixed at construction, so each request needs its own instance. A
 * reply of any status reaches AccountFragment.onLogoutResponse with a body that is null on
 * non-2xx.
 */
package app.account;

import app.story.model.TextSuccessResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards the response with the token and retry flag to onLogoutResponse. Failures are only
 * logged.
 */
public class TokenCallback implements Callback<TextSuccessResponse> {
    public final AccountFragment owner;
    public final String token;
    public final boolean retry;

    public TokenCallback(AccountFragment owner, String token, boolean retry) {
        this.owner = owner;
        this.token = token;
        this.retry = retry;
    }

    @Override
    public void onFailure(Call<TextSuccessResponse> call, Throwable t) {
        // No call reaches the owner on this path, so AccountFragment is not told when the request
        // fails.
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_app_log_debug_: ");
    }

    @Override
    public void onResponse(Call<TextSuccessResponse> call, Response<TextSuccessResponse> response) {
        owner.onLogoutResponse(response.body(), token, retry);
    }
}

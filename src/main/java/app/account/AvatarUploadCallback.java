/*
 * Receives the result of an asynchronous TextValue request and routes it back to the
 * AccountFragment that started it. A response with any HTTP status goes to owner.onAvatarUploaded
 * along with the four carried values. A transport failure is logged and reported to the user
 * through owner.showMessage.
 */
package app.account;

import app.story.model.TextValue;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for a TextValue request. userId, token, callback and retry are carried through to
 * AccountFragment.onAvatarUploaded.
 */
public class AvatarUploadCallback implements Callback<TextValue> {
    public final AccountFragment owner;
    public final String userId;
    public final String token;
    public final okhttp3.MultipartBody.Part callback;
    public final boolean retry;

    public AvatarUploadCallback(AccountFragment owner, String userId,
        String token, okhttp3.MultipartBody.Part callback, boolean retry){
        this.owner = owner;
        this.userId = userId;
        this.token = token;
        this.callback = callback;
        this.retry = retry;
    }

    @Override
    public void onFailure(Call<TextValue> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_app_log_debug_: ");
        // A failure only logs and shows a retry-later toast. Nothing is retried here.
        owner.showMessage("Không thành công. Thử lại sau ít phút.");
    }

    @Override
    public void onResponse(Call<TextValue> call, Response<TextValue> response) {
        // For a non-2xx status, body() is null, and onAvatarUploaded receives that null as its
        // first argument.
        owner.onAvatarUploaded(response.body(), userId, token, callback, retry);
    }
}

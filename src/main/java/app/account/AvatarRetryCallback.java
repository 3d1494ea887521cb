/*
 * When a boolean result reports success, resends the avatar upload through
 * AccountFragment.sendAvatarRequest with the stored user id, token and multipart part, passing
 * false as the last argument. A false result does nothing.
 */
package app.account;

import app.api.BooleanCallback;

public class AvatarRetryCallback implements BooleanCallback {
    public final AccountFragment owner;
    public final String userId;
    public final String token;
    public final okhttp3.MultipartBody.Part callback;

    public AvatarRetryCallback(AccountFragment owner, String userId,
        String token, okhttp3.MultipartBody.Part callback) {
        this.owner = owner;
        this.userId = userId;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            owner.sendAvatarRequest(userId, token, callback, false);
        }
    }
}

package app.account;

import app.api.BooleanCallback;

public class AvatarRetryCallback implements BooleanCallback {
    public final AccountFragment owner;
    public final String userId;
    public final String token;
    public final d.D.b_2 callback;

    public AvatarRetryCallback(AccountFragment owner, String userId,
        String token, d.D.b_2 callback) {
        this.owner = owner;
        this.userId = userId;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
        // On success, the avatar request is repeated with retry set to false. On failure nothing
        // happens.
        if (success) {
            AccountFragment.forwardAvatarRequest(owner, userId, token, callback, false);
        }
    }
}

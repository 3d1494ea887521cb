package app.account;

import app.api.BooleanCallback;

// Repeats the account request without retrying again once the callback reports true.
public class NetworkRetryCallback implements BooleanCallback {
    public final AccountFragment fragment;
    public final String method;

    public NetworkRetryCallback(AccountFragment fragment, String method) {
        this.fragment = fragment;
        this.method = method;
    }

    @Override
    public void onResult(boolean result) {
        // Only true repeats the call; false ends the chain with no further request.
        if (result) {
            fragment.callAccountApi(method, false);
        }
    }
}

/*
 * Turns a login reply into the signed-in user and a result for LoginActivity. On a successful body
 * with a user payload, it stores that user in MainActivity.currentUser. It then sets the typed
 * username, stores the token as the tag and the refresh token as the auth key, and reports
 * success. Every path ends in exactly one onLoginResult call, with true or false and a message.
 */
package app.listener;

import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.LoginActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.model.UserDataModel;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserLoginCallback implements Callback<UserDataModel> {
    public final LoginActivity activity;
    public final String username;

    public UserLoginCallback(LoginActivity la, String username) {
        this.activity = la;
        this.username = username;
    }

    @Override
    public void onFailure(Call<UserDataModel> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
        // A timeout gets the timeout message; any other failure gets the general one.
        String m = t instanceof SocketTimeoutException ? "Server đang quá tải. Xin vui lòng quay lại sau ít phút!"
                : "Không thành công. Vui lòng thử lại sau!";
        LoginActivity.onLoginResult(activity, false, m);
    }

    @Override
    public void onResponse(Call<UserDataModel> call,
                           Response<UserDataModel> response) {
        UserDataModel mUser = response.body();
        if (mUser != null) {
            if (mUser.getSuccess()) {
                // When success is reported but the payload or user is missing, currentUser is left
                // unchanged and success is still reported.
                if (mUser.getPayload() != null && mUser.getPayload().getUser() != null) {
                    MainActivity.currentUser = mUser.getPayload().getUser();
                    MainActivity.currentUser.setUsername(username);
                    MainActivity.currentUser.setTag(mUser.getPayload().getToken());
                    MainActivity.currentUser.setAuthKey(mUser.getPayload().getRefreshToken());
                }
                LoginActivity.onLoginResult(activity, true, "Đăng nhập thành công");
            } else {
                LoginActivity.onLoginResult(activity, false, mUser.getMessage());
            }
        } else {
            // A null body, as for a non-success HTTP status, is reported as a failure with a fixed
            // message.
            LoginActivity.onLoginResult(activity, false, "Tên hoặc mật khẩu không đúng.");
        }
    }
}

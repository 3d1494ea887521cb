/*
 * Handles the reply to a session refresh. A rejected session shows a message, drops the user's
 * push topic and clears the stored user. An accepted one stores the new token and reports true,
 * and a transport failure reports false. A null body, or an accepted reply with no user or token,
 * reports nothing.
 */
package app.listener;

import android.content.Context;
import android.widget.Toast;

import app.api.BooleanCallback;
import app.story.model.StringTriple;
import app.ui.ViewUtils;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.model.RefreshDataModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SessionRefreshCallback implements Callback<RefreshDataModel>
{
    /**
     * This listener may be null, and each call checks for that first.
     */
    public final BooleanCallback resultListener;
    public final Context context;

    public SessionRefreshCallback(Context context, BooleanCallback resultListener)
    {
        super();
        this.context = context;
        this.resultListener = resultListener;
    }

    @Override
    public void onFailure(Call<RefreshDataModel> call, Throwable t)
    {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
        if (resultListener != null)
            resultListener.onResult(false);
    }

    @Override
    public void onResponse(Call<RefreshDataModel> call, Response<RefreshDataModel> response)
    {
        RefreshDataModel output = response.body();
        if (output != null) {
            // On rejection no result is reported to resultListener.
            if (!output.getSuccess()) {
                // Session rejected: drop the user's topic subscription and the stored user
                Toast.makeText(context.getApplicationContext(),
                        String.format("Phiên đăng nhập của bạn đã hết hạn hoặc có người khác đang sử dụng tài khoản của bạn trên thiết bị khác, vui lòng đăng xuất tất cả thiết bị rồi đăng nhập lại"),
                        Toast.LENGTH_SHORT).show();
                // Loads the saved subscription triple; its second field is searched for the user's
                // topic.
                StringTriple userSession = MainActivity.loadSubscriptions(context);
                // Built from the current id, so id 42 gives tsh_user_42. A user already cleared by
                // an earlier rejection has no topic left to drop.
                String userTopic = MainActivity.currentUser != null ? String.format("tsh_user_%s", MainActivity.currentUser.getId()) : null;
                // The unsubscribe runs asynchronously. SessionClearCallback updates the saved
                // triple only once it completes.
                if (userTopic != null && userSession != null && userSession.second != null && userSession.second.contains(userTopic))
                    com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic(userTopic).addOnCompleteListener(new SessionClearCallback(this, userSession));
                // This must come after the topic is built, since the topic reads currentUser's id.
                // saveUser is then handed null.
                MainActivity.currentUser = null;
                MainActivity.saveUser(context, MainActivity.currentUser);
            } else if (MainActivity.currentUser != null && output.getPayload() != null && output.getPayload().getToken() != null) {
                // The token is stored as the user's tag and saved before true is reported.
                MainActivity.currentUser.setTag(output.getPayload().getToken());
                MainActivity.saveUser(context, MainActivity.currentUser);
                if (this.resultListener != null)
                    this.resultListener.onResult(true);
            }
        }
    }
}

/*
 * Retrofit callback for the splash configuration. The response body, which is null on an HTTP
 * error status, goes to loadSplashImage together with the context given at construction. A network
 * failure is only logged, so the splash screen receives no call from this class.
 */
package app.listener;

import android.content.Context;

import com.alvilix.sieuhay.activity.SplashActivity;

import app.story.model.SplashResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashConfigCallback implements Callback<SplashResponse> {
    public final SplashActivity activity;
    public final Context context;

    public SplashConfigCallback(SplashActivity splashActivity, Context baseContext) {
        activity = splashActivity;
        context = baseContext;
    }

    @Override
    public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
        activity.loadSplashImage(context, response.body());
    }

    @Override
    public void onFailure(Call<SplashResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
    }
}

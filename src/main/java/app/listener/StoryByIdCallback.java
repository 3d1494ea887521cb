/*
 * Retrofit callback for a story detail request made by id. A reply, whatever its status, goes
 * straight to StoryDetailActivity.onStoryLoaded with the id and retry flag the request was made
 * with. A transport failure hides the progress bar, logs the error and checks connectivity again.
 * The result of that check is written to the shared AppFlags.enabled, so any other reader of the
 * flag sees the latest state.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import app.ui.ViewUtils;
import app.story.model.StoryDetailResponse;
import app.story.util.AppFlags;
import app.story.util.AppUtils;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unlike StoryFetchCallback, this one hides the progress bar and may close the screen on failure.
 */
public class StoryByIdCallback implements Callback<StoryDetailResponse> {
    /**
     * The screen that receives the result; it is finished when a failure comes with no network.
     */
    public final StoryDetailActivity activity;
    /**
     * Kept only to be handed back to onStoryLoaded, so the handler knows which request this reply
     * belongs to.
     */
    public final String storyId;
    /**
     * Passed through unchanged to onStoryLoaded, which decides whether the request may be
     * repeated.
     */
    public final boolean canRetry;

    public StoryByIdCallback(StoryDetailActivity activity, String storyId, boolean canRetry) {
        this.activity = activity;
        this.storyId = storyId;
        this.canRetry = canRetry;
    }

    @Override
    public void onFailure(Call<StoryDetailResponse> call, Throwable t) {
        // Hidden on every failure, with or without network, so the spinner does not stay up after
        // a failed request.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
        // Re-check connectivity before deciding to close the screen
        AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
        // The result is stored in the shared AppFlags.enabled. Only a false value closes the
        // screen; otherwise the failure is just logged.
        if (!AppFlags.enabled) {
            ViewUtils.showToast(activity, "Không có kết nối internet!", Toast.LENGTH_SHORT);
            // The toast is created before finish and stays on screen after the activity closes.
            activity.finish();
        }
    }

    /**
     * Retrofit calls this for any HTTP status, and body() is null for an unsuccessful one, so
     * onStoryLoaded must cope with a null story.
     */
    @Override
    public void onResponse(Call<StoryDetailResponse> call, Response<StoryDetailResponse> response) {
        // storyId goes in the first id slot and "-1" in the second. StoryFetchCallback uses the
        // opposite order.
        activity.onStoryLoaded(response.body(), storyId, "-1", canRetry);
    }
}

/*
 * Delivers the emotion list for the comment screen to PostCommentActivity.dispatchEmotionsLoaded
 * as either a body or null. A network failure is logged and never reaches the activity.
 */
package app.listener;

import com.alvilix.sieuhay.activity.PostCommentActivity;

import app.story.model.ItemsResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmotionListCallback implements Callback<ItemsResponse> {
    /**
     * The screen that receives the list, set once at construction.
     */
    public final PostCommentActivity activity;

    public EmotionListCallback(PostCommentActivity activity) {
        this.activity = activity;
    }

    /**
     * A failure is only logged; nothing is shown to the user from here.
     */
    @Override
    public void onFailure(Call<ItemsResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_devuser_log_debug_: ");
    }

    @Override
    public void onResponse(Call<ItemsResponse> call, Response<ItemsResponse> response) {
        // Retrofit gives a null body for unsuccessful responses, so onEmotionsLoaded may receive
        // null.
        PostCommentActivity.dispatchEmotionsLoaded(activity, response.body());
    }
}

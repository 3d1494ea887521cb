/*
 * Retrofit callback for one news article. The response body, which is null for an HTTP error
 * status, goes to onNewsDetailLoaded.
 */
package app.listener;

import com.alvilix.sieuhay.activity.NewsStoryDetailActivity;

import app.story.model.NewsDetailResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsStoryDetailCallback implements Callback<NewsDetailResponse> {
    public final NewsStoryDetailActivity activity;

    public NewsStoryDetailCallback(NewsStoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<NewsDetailResponse> call, Response<NewsDetailResponse> response) {
        NewsStoryDetailActivity.onNewsDetailLoaded(activity, response.body());
    }

    @Override
    public void onFailure(Call<NewsDetailResponse> call, Throwable t) {
        // A network failure is only logged. No message is shown and nothing on the screen changes
        // here.
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
    }
}

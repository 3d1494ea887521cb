/*
 * Retrofit callback for a page of news on NewsStoryActivity. Responses go to onNewsLoaded. A
 * failure clears the loading flag, hides the progress bar and logs the error.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.NewsStoryActivity;

import app.story.model.NewsListResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsStoryCallback implements Callback<NewsListResponse> {
    public final NewsStoryActivity activity;

    public NewsStoryCallback(NewsStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
        // Retrofit also calls this for HTTP error codes, where body() is null, so onNewsLoaded
        // receives that null.
        NewsStoryActivity.onNewsLoaded(activity, response.body());
    }

    @Override
    public void onFailure(Call<NewsListResponse> call, Throwable t) {
        // Clearing loading lets NewsStoryScrollListener request a page again, because it returns
        // early while loading is true.
        activity.loading = false;
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");
    }
}

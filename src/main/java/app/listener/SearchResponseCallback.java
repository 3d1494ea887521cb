/*
 * Retrofit callback for a story search: the body, null on unsuccessful HTTP codes, goes with the
 * adapter to showSearchResults, while on failure the progress overlay is hidden and the error
 * logged.
 */
package app.listener;

import android.view.View;
import android.widget.RelativeLayout;

import app.adapter.SearchAdapter;
import app.story.model.StoryListResponse;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.SearchActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResponseCallback implements Callback<StoryListResponse> {

    public final SearchActivity activity;
    /**
     * Held only to hand to showSearchResults together with the body.
     */
    public final SearchAdapter adapter;

    public SearchResponseCallback(SearchActivity activity, SearchAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onFailure(Call<StoryListResponse> call, Throwable t) {
        RelativeLayout progressBar = activity.progressBar;
        // The progress view may be null, so it is hidden only when present, before the error is
        // logged.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        String tag = "_appdev_log_debug_: ";
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), tag);
    }

    @Override
    public void onResponse(Call<StoryListResponse> call, Response<StoryListResponse> response) {
        StoryListResponse responseBody = response.body();
        SearchActivity.showSearchResults(activity, adapter, responseBody);
    }
}

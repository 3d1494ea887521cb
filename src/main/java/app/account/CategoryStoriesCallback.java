/*
 * Delivers the result of an asynchronous story-list request to a CategoryFragment by writing
 * directly into its public fields. A failure resets the fragment's loading flag, hides its two
 * progress views and logs the error. Every response, successful or not, is passed to the static
 * CategoryFragment.setStories.
 */
package app.account;

import android.view.View;

import app.story.model.StoryListResponse;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryStoriesCallback implements Callback<StoryListResponse> {

    /**
     * The fragment whose loading flag, progress views and story list this callback updates.
     */
    public final CategoryFragment story;

    public CategoryStoriesCallback(CategoryFragment story) {
        this.story = story;
    }

    @Override
    public void onFailure(Call<StoryListResponse> call, Throwable t) {
        // Log error here since request failed
        story.loading = false;
        // loading is cleared before this so paging can retry. The progress views are hidden only
        // when both exist.
        if (story.firstLoadProgress != null && story.footerProgress != null) {
            story.firstLoadProgress.setVisibility(View.GONE);
            story.footerProgress.setVisibility(View.GONE);
        }

        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_devuser_log_debug_: ");
    }

    @Override
    public void onResponse(Call<StoryListResponse> call, Response<StoryListResponse> response) {
        // body() is null for unsuccessful HTTP responses, and setStories then receives that null.
        CategoryFragment.setStories(story, response.body());
    }
}

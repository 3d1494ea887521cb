/*
 * Retrofit callback for one chapter-list request. It keeps the request's story, sort order, page,
 * limit and reset flag, so the static ChapterListActivity.applyChapterResponse can handle the
 * reply with them.
 */
package app.listener;

import app.story.model.ChapterListResponse3;
import app.ui.ViewUtils;
import com.alvilix.sieuhay.activity.ChapterListActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterListCallback implements Callback<ChapterListResponse3>
{
    public final int sortOrder, page, limit;
    public final String storyId;
    public final boolean reset;
    public final ChapterListActivity activity;

    public ChapterListCallback(ChapterListActivity activity, String storyId, int sortOrder, int page, int limit, boolean reset)
    {
        super();
        this.activity = activity;
        this.storyId = storyId;
        this.sortOrder = sortOrder;
        this.page = page;
        this.limit = limit;
        this.reset = reset;
    }

    @Override
    public void onFailure(Call<ChapterListResponse3> call, Throwable t)
    {
        // On a failed call this method clears the activity's loading flag itself, then only logs.
        // Nothing else on screen changes.
        activity.loading = false;
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<ChapterListResponse3> call, Response<ChapterListResponse3> response)
    {
        // The body is null when the server answers with an error status, and it is passed on
        // unchecked.
        ChapterListActivity.applyChapterResponse(activity, response.body(), storyId, sortOrder, page, limit, reset);
    }
}

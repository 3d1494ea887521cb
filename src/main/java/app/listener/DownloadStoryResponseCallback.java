/*
 * Sends the reply to a chapter-list request for the download screen into
 * DownloadStoryActivity.onChapterListLoaded, along with the story id, page, page size and total
 * the request used. A network failure and a reply both go through that one static method, so all
 * list handling stays in the activity. The callback keeps no state beyond its final constructor
 * arguments.
 */
package app.listener;

import app.story.model.ChapterListResponse3;
import app.ui.ViewUtils;
import com.alvilix.sieuhay.activity.DownloadStoryActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the chapter list of the download screen. It keeps the request arguments so the
 * activity can repeat them after a session refresh.
 */
public class DownloadStoryResponseCallback implements Callback<ChapterListResponse3>
{
    public final DownloadStoryActivity activity;
    public final String storyId;
    /**
     * These are passed back unchanged with every result, so a repeated request uses the same
     * paging values.
     */
    public final int page, pageSize, total;
    /**
     * Only a reply passes this flag on; a failure always passes false in its place.
     */
    public final boolean isInit;

    public DownloadStoryResponseCallback(DownloadStoryActivity activity, String storyId, int page, int pageSize, int total, boolean isInit)
    {
        super();
        this.activity = activity;
        this.storyId = storyId;
        this.page = page;
        this.pageSize = pageSize;
        this.total = total;
        this.isInit = isInit;
    }

    @Override
    public void onFailure(Call<ChapterListResponse3> call, Throwable t)
    {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
        // No body and no retry: the button comes back on and the list stays as it was.
        DownloadStoryActivity.onChapterListLoaded(activity, null, storyId, page, pageSize, total, false);
    }

    @Override
    public void onResponse(Call<ChapterListResponse3> call, Response<ChapterListResponse3> response)
    {
        // body() is null for non-2xx replies; the activity then refreshes the session on the first
        // load.
        DownloadStoryActivity.onChapterListLoaded(activity, response.body(), storyId, page, pageSize, total, isInit);
    }
}

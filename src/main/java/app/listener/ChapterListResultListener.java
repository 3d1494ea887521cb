/*
 * Boolean result handler. On true it reloads a chapter page with the story, sort order, page and
 * limit captured at construction. On false nothing happens.
 */
package app.listener;

import app.api.BooleanCallback;
import com.alvilix.sieuhay.activity.ChapterListActivity;

public class ChapterListResultListener implements BooleanCallback
{
    public final int sortOrder, page, limit;
    public final String storyId;
    public final ChapterListActivity activity;

    public ChapterListResultListener(ChapterListActivity activity, String storyId, int sortOrder, int page, int limit)
    {
        super();
        this.activity = activity;
        this.storyId = storyId;
        this.sortOrder = sortOrder;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void onResult(boolean value)
    {
        // Reset is false here, unlike the full reload that the search listener starts.
        if (value)
            ChapterListActivity.loadChaptersFor(activity, storyId, sortOrder, page, limit, false);
    }
}

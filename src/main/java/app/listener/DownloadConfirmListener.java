/*
 * Answer handler for the download confirmation. A yes fetches the chapters of the named story from
 * chapterFrom to chapterTo, using the given page size and false as the last argument. A no does
 * nothing.
 */
package app.listener;

import com.alvilix.sieuhay.activity.DownloadStoryActivity;

import app.api.BooleanCallback;

public class DownloadConfirmListener implements BooleanCallback {
    public final DownloadStoryActivity activity;
    public final String storyName;
    public final int chapterFrom;
    public final int chapterTo;
    /**
     * All four values are stored at construction and passed to fetchChapters unchanged.
     */
    public final int pageSize;

    public DownloadConfirmListener(DownloadStoryActivity downloadStoryActivity, String storyName, int chapterFrom, int chapterTo, int pageSize) {
        activity = downloadStoryActivity;
        this.storyName = storyName;
        this.chapterFrom = chapterFrom;
        this.chapterTo = chapterTo;
        this.pageSize = pageSize;
    }

    @Override
    public void onResult(boolean isConfirmed) {
        if (isConfirmed) {
            DownloadStoryActivity.fetchChapters(activity, storyName, chapterFrom, chapterTo, pageSize, false);
        }
    }
}

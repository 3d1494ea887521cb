/*
 * Download button handler that opens the download dialog only after the selection has been checked
 * against the loaded chapters.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.DownloadStoryActivity;

public class DownloadStoryClickListener implements View.OnClickListener {
    public final DownloadStoryActivity activity;

    public DownloadStoryClickListener(DownloadStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Three guards must pass: at least one chapter is selected, the chapter list is loaded,
        // and no more chapters are selected than the list holds. For example, 5 selected with 3
        // loaded does nothing.
        if (DownloadStoryActivity.getSelectedCount(activity) <= 0) {
            return;
        }
        if (activity.chapters == null) {
            return;
        }
        if (activity.chapters.size() < DownloadStoryActivity.getSelectedCount(activity)) {
            return;
        }
        DownloadStoryActivity.showDownloadDialog(activity, activity.pageSize, activity.chapters.size());
    }
}

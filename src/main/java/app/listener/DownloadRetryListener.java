/*
 * Dialog button handler that starts the story download again through startDownloadStory. Any
 * exception it throws is caught and logged at debug level under the activity's log tag, so it does
 * not reach the dialog's click handling.
 */
package app.listener;

import android.content.DialogInterface;
import android.util.Log;

import com.alvilix.sieuhay.activity.DownloadStoryActivity;

public class DownloadRetryListener implements DialogInterface.OnClickListener {
    public final DownloadStoryActivity activity;

    public DownloadRetryListener(DownloadStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DownloadStoryActivity.startDownloadStory(activity);
        } catch (Exception e) {
            Log.d(DownloadStoryActivity.getLogTag(activity), e.getMessage());
        }
    }
}

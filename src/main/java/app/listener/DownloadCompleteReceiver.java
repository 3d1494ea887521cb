/*
 * Broadcast receiver for download-complete events. It shows a short toast only when the finished
 * download is the one the download screen tracks.
 */
package app.listener;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alvilix.sieuhay.activity.DownloadStoryActivity;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    public final DownloadStoryActivity activity;

    public DownloadCompleteReceiver(DownloadStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // -1 is used when the intent carries no download id. Such an intent matches only if
        // getDownloadId also returns -1.
        long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Only the download whose id matches getDownloadId shows the toast. Completions of other
        // downloads are ignored.
        if (DownloadStoryActivity.getDownloadId(activity) == downloadID) {
            Toast.makeText(activity, "Download Completed", Toast.LENGTH_SHORT).show();
        }
    }
}

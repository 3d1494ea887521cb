/*
 * A broadcast receiver that lets a ForegroundService continue its download queue once the download
 * it is waiting for finishes.
 */
package app.api;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvilix.sieuhay.services.ForegroundService;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    public final ForegroundService service;

    public DownloadCompleteReceiver(ForegroundService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getLongExtra returns -1 when the intent has no id extra. Only an id equal to the
        // service's current download id triggers continueDownloads; any other completion is
        // ignored.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (ForegroundService.getDownloadId(service) == downloadId) {
            Log.d("onDownloadComplete", String.format("Download id : %d", Long.valueOf(ForegroundService.getDownloadId(service))));
            ForegroundService.continueDownloads(service);
        }
    }
}

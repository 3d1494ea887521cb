/*
 * Runs each queued intent on the IntentService worker thread and moves the service into the
 * foreground with a notification whose text is the title extra. On API 26 and above it first
 * creates the DownloadStoryServiceID channel that the notification uses. Tapping the notification
 * opens DownloadStoryActivity. Two static counters advance on every intent and are turned into
 * extra keys.
 */
package com.alvilix.sieuhay.services;

import android.support.v4.app.NotificationCompat;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.DownloadStoryActivity;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DownloadStoryService extends IntentService {
    /**
     * Static, so the count lasts across intents while the process lives; it starts at 0, so the
     * first key read is "1".
     */
    public static long extraKeyCounter;
    /**
     * Starts at 100000, so the first intent reads key "100001", the second "100002".
     */
    public static long extraKeyOffset = 100000L;

    /**
     * Key of the extra whose value becomes the notification text; a missing extra leaves the text
     * null.
     */
    public static String EXTRA_TITLE ="DOWNLOAD_EXTRA_TITLE";

    public DownloadStoryService() {
        super("DownloadStoryService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        extraKeyCounter++;
        extraKeyOffset++;
        // Both extras are read but their values are not used
        intent.getStringExtra(String.valueOf(extraKeyCounter));
        intent.getStringExtra(String.valueOf(extraKeyOffset));
        String title = intent.getStringExtra(EXTRA_TITLE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "DownloadStoryServiceID",
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

        Intent notificationIntent = new Intent(this, DownloadStoryActivity.class );
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "DownloadStoryServiceID");
        notification.setContentTitle("Foreground Service");
        notification.setContentText(title);
        notification.setSmallIcon(R.drawable.ic_search);
        notification.setContentIntent(pendingIntent);

        // Id 1 is reused, so each intent updates the same notification; once the queue empties,
        // IntentService stops itself, which ends the foreground state too.
        startForeground(1, notification.build());
    }
}

/*
 * Runs as a started service that downloads story page images in the background through the system
 * DownloadManager while it shows a progress notification. onStartCommand takes a chapter list and
 * calls requestChapter for each chapter, which asks the API for that chapter's image links. The
 * reply reaches handleChapterList through the static entry points. handleChapterList fills
 * downloadQueue, and processNextDownload then works through it one entry at a time, keeping
 * downloadId as the one request in flight. The service stops once the queue is empty and
 * pendingChapters has fallen to zero.
 */
package com.alvilix.sieuhay.services;

import android.support.v4.app.NotificationCompat;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.api.ApiService;
import app.api.DownloadCompleteReceiver;
import app.api.ServerResponseCallback;
import app.api.ServiceResultCallback;
import app.story.model.ChapterSummary;
import app.story.model.ItemEntry;
import app.story.model.LinkListResponse;
import app.story.model.UserAccount;
import app.prefs.FileNames;
import app.story.util.StorageHelper;

import com.alvilix.sieuhay.activity.MainActivity;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class ForegroundService extends Service {

    public NotificationCompat.Builder notificationBuilder;
    /**
     * FIFO of pages still to fetch, filled by handleChapterList and drained from the head by
     * processNextDownload; onDestroy clears it.
     */
    public final Queue<ItemEntry> downloadQueue = new LinkedList<>();

    public ArrayList<ChapterSummary> chapters = null;
    public String storyName = "";
    /**
     * Divisor for the notification progress; handleChapterList resets it to the queue size each
     * time it adds links.
     */
    public int totalCount = 1;

    /**
     * 0 means no request is in flight, either because nothing was enqueued or because the entry
     * was skipped; any other value is the id returned by DownloadManager.enqueue.
     */
    public long downloadId = 0;

    /**
     * Chapters whose links have not come back yet; the service stops only when none is left.
     */
    public int pendingChapters = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the service.
     */
    public BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadQueue != null && downloadQueue.size() > 0) {
            downloadQueue.clear();
        }
        unregisterReceiver(downloadReceiver);
        stopSelf();
    }

    /**
     * Takes the head of the queue and either enqueues one request or, with downloadId 0, recurses
     * straight to the next entry. An empty queue with no chapter still waiting for its links ends
     * the foreground state and stops the service.
     */
    public final void processNextDownload() {
        if (downloadQueue != null && downloadQueue.size() > 0) {
            ItemEntry itemEntry = downloadQueue.peek();
            downloadQueue.remove(downloadQueue.peek());
            // The entry's name field carries the image URL, quantity carries the page index, code
            // carries the chapter name and description carries the story name, as
            // handleChapterList builds them.
            String urlWithoutParams = itemEntry.name;

            String path = Uri.parse(urlWithoutParams).getPath();
            // Everything after the last dot of the URL path, so "/a/b/12.jpg" gives "jpg"; a path
            // with no dot gives the whole path.
            String extension = path.substring(path.lastIndexOf('.') + 1);
            int index = itemEntry.quantity;
            String chapterFolderName = FileNames.sanitizeFileName(itemEntry.code);
            String outputPath = StorageHelper.getStoragePath(chapterFolderName, storyName);

            // Zero-padded three-digit page number
            String pageIndex = String.format("%d%d%d", (index + 1) / 100, ((index + 1) % 100) / 10, ((index + 1) % 100) % 10 / 1);

            String imgFileName = Uri.parse(urlWithoutParams).getPath();
            imgFileName = imgFileName.substring(imgFileName.lastIndexOf('/') + 1);

            String newPageFileName = String.format("%s.%s", pageIndex, extension);
            String url = urlWithoutParams;
            try {
                // Image URLs on two source hosts are rewritten to matching mirror hosts before the
                // request is built; any other URL is left unchanged.
                url = url.replace("https://img2.comics.example/", "https://img02.mirror.example/");
                url = url.replace("https://img1.comics.example/", "https://img01.mirror.example/");

                // A page already on disk is not fetched again, which lets a restarted batch resume
                // where it stopped.
                if (StorageHelper.hasFile(outputPath, newPageFileName)) {
                    downloadId = 0L;
                } else {
                    File documentFile = new File(outputPath, String.format("%s.%s", pageIndex, extension));
                    if (url != null && !url.isEmpty() && url.startsWith("http")) {
                        Uri downloadUri = Uri.parse(url.trim());
                        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                        // The file lands directly in the chapter folder under its padded page
                        // name, while the title shown by DownloadManager is the original image
                        // file name.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                                .setTitle(imgFileName)
                                .setDestinationUri(Uri.fromFile(documentFile));

                        DownloadManager mManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadId = mManager.enqueue(request);
                    } else {
                        downloadId = 0L;
                    }
                }
            } catch (Exception ex) {
                Log.d("Download", ex.getMessage());
                downloadId = 0L;
            }

            Log.d("ForegroundService", String.format("Current download id : %d", downloadId));

            if (downloadQueue.size() > 0) {
                // Share of the batch already taken off the queue: with totalCount 20 and 15
                // entries left, this gives 5 * 100 / 20 = 25 percent.
                this.notificationBuilder.setProgress(100, Math.abs(downloadQueue.size() - totalCount) * 100 / ((totalCount > 0) ? totalCount : 1), false);
                this.notificationBuilder.setContentTitle(itemEntry.code);
                this.notificationBuilder.setContentText(itemEntry.description);
                // notificationBuilder is assigned in onStartCommand before any chapter is
                // requested, so it is already set when a reply leads here.
                startForeground(1, notificationBuilder.build());
            }
            // With nothing enqueued, no completion event will come, so the next entry is taken at
            // once; a real download leaves the next step to a later continueDownloads call.
            if (downloadId == 0) {
                processNextDownload();
            }
        } else if (pendingChapters == 0) {
            // Links for other chapters may still arrive, so the service stops only when the queue
            // is empty and no chapter is pending.
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start action carries storyId, storyName and a parcelable chapter list; the stop
        // action, sent by the notification's Cancel button, ends the service.
        if (intent.getAction().equals("com.marothiatechs.foregroundservice.action.startforeground")) {
            String inputStoryId = intent.getStringExtra("storyId");
            String inputStoryName = intent.getStringExtra("storyName");
            storyName = inputStoryName;
            chapters = intent.getExtras().getParcelableArrayList("chapterModelArrayList");

            if (chapters == null || chapters.size() == 0) {
                // An empty or missing list leaves the service started but with nothing queued.
                return START_NOT_STICKY;
            }

            // The channel must exist before a notification is posted on Android 8.0 and later; the
            // builder below uses the same channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel serviceChannel = new NotificationChannel(
                        "ForegroundServiceChannel",
                        "Foreground Service Channel",
                        NotificationManager.IMPORTANCE_LOW
                );
                NotificationManager manager = getSystemService(NotificationManager.class);
                manager.createNotificationChannel(serviceChannel);
            }

            Intent notificationIntent = new Intent(this, MainActivity.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent closeIntent = new Intent(this, ForegroundService.class);
            closeIntent.setAction("com.marothiatechs.foregroundservice.action.stopforeground");

            PendingIntent closePendingIntent = PendingIntent.getService(this, 0, closeIntent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
            builder.setContentTitle("Reader - Foreground Service");
            builder.setContentText(storyName);
            builder.setSmallIcon(R.drawable.ic_download);
            builder.setContentIntent(pendingIntent);
            builder.setOngoing(false);
            builder.setAutoCancel(false);
            builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", closePendingIntent);
            this.notificationBuilder = builder;

            // Raised before any request goes out, so a fast reply cannot bring the count to zero
            // and stop the service while other chapters are still outstanding.
            pendingChapters += chapters.size();
            for (int i = 0; i < chapters.size(); i++) {
                requestChapter(chapters.get(i).getId(), chapters.get(i).getName(), true);
            }
        }
        else if (intent.getAction().equals("com.marothiatechs.foregroundservice.action.stopforeground")) {
            stopForeground(true);
            stopSelf();
        }
        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    public final void requestChapter(String chapterId, final String chapterName, final boolean isFirstPage) {
        // Without a signed-in user no request is sent, and pendingChapters stays as it was.
        if (MainActivity.currentUser == null) {
            return;
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        // Below Lollipop, the client is given an explicit spec with TLS 1.0 to 1.2 and a fixed
        // cipher list, plus 15-second connect and read timeouts; MODERN_TLS and CLEARTEXT are
        // passed along as further specs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(new CipherSuite[]{
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
            });
            ConnectionSpec spec = specBuilder.build();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(15L, TimeUnit.SECONDS);
            builder.connectTimeout(15L, TimeUnit.SECONDS);
            ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, builder, retrofitBuilder);
        }

        ApiService service = (ApiService) ViewUtils.createService(retrofitBuilder.baseUrl("https://api.comics.example"), ApiService.class);

        // The user's tag is sent as a Bearer token; the reply, or null, comes back through
        // onChapterListLoaded with the same id, name and first-page flag.
        service.getDownloadLink(chapterId, ViewUtils.startBuilder("Bearer ").append(MainActivity.currentUser.getTag()).toString())
                .enqueue(new ServerResponseCallback(this, chapterId, chapterName, isFirstPage));
    }

    // Entry points used by the download and API callbacks.
    public static long getDownloadId(ForegroundService service) {
        return service.downloadId;
    }

    public static void onChapterListLoaded(ForegroundService service, LinkListResponse response, String id, String chapterName, boolean isFirstPage) {
        service.handleChapterList(response, id, chapterName, isFirstPage);
    }

    public static void startChapterRequest(ForegroundService service, String id, String chapterName, boolean isFirstPage) {
        service.requestChapter(id, chapterName, isFirstPage);
    }

    public static void continueDownloads(ForegroundService service) {
        service.processNextDownload();
    }

    /**
     * Appends every returned link to the queue and starts processing only if it was idle. A null
     * response on a first-page request triggers device registration, and ServiceResultCallback
     * continues from there; any other reply counts the chapter as answered.
     */
    public final void handleChapterList(LinkListResponse response, String id, String chapterName, boolean isFirstPage) {
        if (response != null) {
            pendingChapters--;

            ArrayList<String> allLinks = null;

            if (response.getData() != null) {
                allLinks = response.getData().getLinks();
            }

            if (allLinks != null && allLinks.size() > 0) {

                // Checked before the new links are added: an idle service starts at once, while a
                // busy one picks up the new entries after its current download.
                boolean isNeedToStartNextDownload = downloadId == 0 || downloadQueue.size() == 0;

                for (int i = 0; i < allLinks.size(); i++) {
                    downloadQueue.add(new ItemEntry(allLinks.get(i), i, chapterName, storyName));
                }

                totalCount = downloadQueue.size();

                if (isNeedToStartNextDownload) {
                    processNextDownload();
                }
            }
        } else {
            // A missing reply on a first-page request triggers device registration; the chapter
            // stays pending, since ServiceResultCallback takes over from here.
            if (isFirstPage) {
                UserAccount currentUser = MainActivity.currentUser;
                if (currentUser != null) {
                    MainActivity.registerDevice(this, "https://api.comics.example", currentUser.getTag(), MainActivity.androidId, new ServiceResultCallback(this, id, chapterName));
                    return;
                }
            }
            pendingChapters--;
        }
        // With the queue already drained, this stops the service once no chapter is pending.
        if (downloadQueue.size() == 0) {
            processNextDownload();
        }
    }
}

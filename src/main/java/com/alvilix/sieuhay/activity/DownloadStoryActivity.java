/*
 * Shows a story's chapter list, lets the user mark chapters, and starts a download of the story
 * through the system DownloadManager. onCreate fetches the list over Retrofit, and
 * onChapterListLoaded fills the adapter with it. Taps and the select-all menu item flip each
 * chapter's visible flag and keep selectedCount and the button label in step with it. VIP chapters
 * are never marked; instead a tap offers a purchase dialog. startDownloadStory queues the cover
 * image, then posts DownloadStoryRunnable one second later. A receiver for completed downloads is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.alvilix.sieuhay.activity;

import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.adapter.ChapterListAdapter;
import app.api.ApiService;
import app.listener.DownloadStoryDialogListener;
import app.listener.DownloadCompleteReceiver;
import app.listener.DownloadConfirmListener;
import app.listener.DownloadStoryClickListener;
import app.listener.DownloadStoryConfirmListener;
import app.listener.DownloadStoryResponseCallback;
import app.listener.DownloadStoryRunnable;
import app.listener.DownloadRetryListener;
import app.prefs.FileNames;
import app.story.model.BaseModel;
import app.story.model.ChapterListResponse3;
import app.story.model.ChapterSummary;
import app.story.util.StorageHelper;
import app.ui.ViewUtils;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.ConnectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import okhttp3.CipherSuite;

public class DownloadStoryActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, ChapterListAdapter.ChapterClickListener {
    public String storyId = "";
    public String storyName = "";
    public String storyImage = "";
    /**
     * Stays null until onChapterListLoaded runs. Each chapter's visible flag doubles as its
     * "selected for download" mark.
     */
    public ArrayList<ChapterSummary> chapters;
    /**
     * Number of marked chapters shown on the download button. Only onItemClick and the select-all
     * handler change it here, and the setSelectedCount helper lets other code change it too.
     */
    public int selectedCount = 0;
    /**
     * Id of the most recent DownloadManager request; each call to enqueueDownload overwrites it.
     */
    public long downloadId;
    public final String TAG = DownloadStoryActivity.class.getSimpleName();
    /**
     * Created with this activity during field initialisation, so it exists before onCreate
     * registers it for ACTION_DOWNLOAD_COMPLETE.
     */
    public BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this);
    public GestureDetector gestureDetector;
    public ChapterListAdapter chapterAdapter;
    public RecyclerView chapterList;
    public int pageSize = 100;
    /**
     * Tracks the select-all toggle and decides whether the menu item reads select or deselect.
     */
    public boolean selectAllChecked = false;

    public Button downloadButton;

    /**
     * The message shows activity.selectedCount, so it must be up to date before this is called.
     * Cancel goes to DownloadStoryDialogListener and confirm goes to DownloadRetryListener.
     */
    public static void showDownloadDialog(DownloadStoryActivity activity, int pageSize, int chapterCount) {
        View dialogView = ((LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.message_dialog, null);
        ((TextView) dialogView.findViewById(R.id.tv_message))
                .setText(String.format("Bạn có muốn tải về %d chương?", activity.selectedCount));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
        dialogBuilder.setTitle(R.string.download_story);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setNegativeButton(R.string.action_cancel, new DownloadStoryDialogListener(activity));
        dialogBuilder.setPositiveButton(R.string.start_download_story, new DownloadRetryListener(activity));
        dialogBuilder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storyId = getIntent().getStringExtra("storyId");
        storyName = getIntent().getStringExtra("storyName");
        storyImage = getIntent().getStringExtra("storyImage");

        setContentView(R.layout.activity_download_story);
        chapterList = findViewById(R.id.rv_recycler_chapter_list);
        chapterList.setHasFixedSize(false);
        // The adapter starts with no data, and the click listener is set right after, so taps
        // reach onItemClick.
        this.chapterAdapter = new ChapterListAdapter(null, this);
        this.chapterAdapter.itemClickListener = this;
        LinearLayoutManager linearLayoutManager = ViewUtils.attachAdapter(chapterList, chapterAdapter, this, LinearLayoutManager.VERTICAL, false);
        chapterList.setLayoutManager(linearLayoutManager);
        // Requests page 0 with pageSize 1 and total 3000. This runs before downloadButton is
        // looked up, so the disable step in fetchChapters finds it null on this first call.
        fetchChapters(storyId, 0, 1, 3000, true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewUtils.setupToolbar(this, toolbar, R.string.tai_truyen, true, true).setDisplayShowTitleEnabled(true);


        downloadButton = findViewById(R.id.btn_download_story);

        // Paired with unregisterReceiver in onDestroy; keep both, or neither.
        registerReceiver(this.downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        downloadButton.setOnClickListener(new DownloadStoryClickListener(this));

        gestureDetector = new GestureDetector(this, this);
        // From API 23 on, StorageHelper is created only after the runtime grant in
        // onRequestPermissionsResult. Older versions get the permission at install time, so it is
        // created at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 54654);
        } else {
            new StorageHelper(this);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code must match the one used in onCreate. A denied or cancelled request
        // (empty grantResults) creates no StorageHelper.
        if (requestCode == 54654 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new StorageHelper(this);
        }
    }

    public void sendOnChannel2(View v) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CHANNEL_2_ID");
        builder.setSmallIcon(R.drawable.ic_search);
        builder.setContentTitle("Download");
        builder.setContentText("Download in progress");
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        // Max 100, progress 0 and indeterminate true, so the bar animates with no fixed value.
        builder.setProgress(100, 0, true);
        builder.build();
        // The built notification is never posted; this always ends in a NullPointerException.
        throw null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored here, and false is returned, so the event still counts
        // as unhandled.
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        MenuInflater f = getMenuInflater();
        if (f != null) f.inflate(R.menu.menu_download, paramMenu);
        SpannableString s = new SpannableString("Chọn tất cả");
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue)), 0, s.length(), 0);
        // getItem(0) assumes menu_download puts the select-all entry first. The span colours the
        // whole title blue.
        paramMenu.getItem(0).setTitle(s);
        return super.onCreateOptionsMenu(paramMenu);
    }

    @Override
    public void onItemClick(View mView, final int position) {
        if (this.chapterAdapter == null) return;
        // Guards against a tap that arrives before the list loads, or one at a position past the
        // current list.
        if (this.chapters == null || this.chapters.size() <= position) return;
        final ChapterSummary chapter = this.chapters.get(position);
        if (chapter == null) return;
        // MUA TRUYEN
        if (chapter.getChapVip() == 1) {
            if (chapter.getBuyState() == 0) {
                if (MainActivity.currentUser != null) {
                    String chapId = chapter.getId();
                    String chapName = chapter.getName();
                    String userId = MainActivity.currentUser.getId();
                    String userName = MainActivity.currentUser.getUserName();
                    String userTag = MainActivity.currentUser.getTag();
                    View dialogView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.message_dialog, null);
                    ((TextView) dialogView.findViewById(R.id.tv_message))
                            .setText(String.format("%s là chương vip. Bạn có muốn mua %s ?", chapName, chapName));
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
                    dialogBuilder.setTitle(R.string.mua_chap);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setNegativeButton(R.string.action_cancel, new DownloadStoryDialogListener(this));
                    // The fixed 1 is passed as the buy state, matching the buyChapState parameter
                    // of showBuyingMessage.
                    dialogBuilder.setPositiveButton(R.string.start_buy, new DownloadStoryConfirmListener(this, chapId, chapName, storyId, userId, userName, 1, userTag));
                    dialogBuilder.show();
                } else {
                    showToast("Đăng nhập để mua chương.");
                }
            }
            return;
        }

        // Flips the mark and moves the count the same way. For example, with 2 marked, tapping an
        // unmarked chapter gives 3, and the button reads "Tải về - 3 chương".
        chapter.setVisible(!chapter.isVisible());
        if (chapter.isVisible()) {
            this.selectedCount++;
        } else this.selectedCount--;

        if (this.downloadButton != null) {
            if (this.selectedCount > 0)
                this.downloadButton.setText(String.format("Tải về - %d chương", this.selectedCount));
            else this.downloadButton.setText(String.format("Tải về"));
        }

        // Passing the chapter as payload lets the adapter rebind only that row rather than reload
        // the list.
        this.chapterAdapter.notifyItemRangeChanged(position, 1, chapter);
    }

    /**
     * Only shows a processing toast; the chapter and user arguments do not affect what it does.
     */
    public static void showBuyingMessage(DownloadStoryActivity activity, final String chapId, final String chapName, final String storyId, final String userId, final String actualUserName, final int buyChapState, final String userTag) {
        activity.showToast("Đang xử lý mua chương...");
    }

    public static void onChapterListLoaded(DownloadStoryActivity activity, ChapterListResponse3 response, String storyId, int page, int pageSize, int total, boolean isInit) {
        // Re-enables the button whatever the outcome, undoing the disable done by fetchChapters.
        if (activity.downloadButton != null)
            activity.downloadButton.setEnabled(true);
        if (response != null){
            if (response.getData() != null) {
                // A response with null data leaves any earlier chapter list in place.
                activity.chapters = response.getData().getChapters();
            }
        } else {
            // With no response on the first load and a logged-in user, the device is registered
            // and the method returns without touching the adapter. DownloadConfirmListener gets
            // the original fetch arguments.
            if (isInit && MainActivity.currentUser != null) {
                MainActivity.registerDevice(activity, "https://api.reader.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new DownloadConfirmListener(activity, storyId, page, pageSize, total));
                return;
            }
        }
        // Falls back to an empty list so the adapter never gets null.
        if (activity.chapters == null) {
            activity.chapters = new ArrayList<>();
        }
        // The adapter gets a new list but the same chapter objects, so marks set through chapters
        // show in it.
        activity.chapterAdapter.setChapters(new ArrayList<BaseModel>(activity.chapters));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition(); return true;
            case R.id.select_all:
                // The flag flips before the null checks, so a tap before loading still switches
                // the toggle state.
                selectAllChecked = !selectAllChecked;
                if (this.chapterAdapter == null) return true;
                if (this.chapters == null) return true;
                // The count is rebuilt from scratch. VIP chapters are skipped and keep their
                // state. Unlocked chapters keep their current mark but are not counted. Locked
                // ones take the toggle value and are counted when it is on. For example, 1 VIP, 1
                // unlocked and 3 locked chapters give a count of 3 after select-all.
                this.selectedCount = 0;
                for (ChapterSummary _chap : this.chapters) {
                    if (_chap.getChapVip() == 1) continue;
                    _chap.setVisible(_chap.isUnlocked() ? _chap.isVisible() : selectAllChecked);
                    if (!_chap.isUnlocked()) {
                        if (selectAllChecked) this.selectedCount++;
                    }
                }
                this.chapterAdapter.setChapters(new ArrayList<BaseModel>(this.chapters));

                if (this.downloadButton != null) {
                    if (this.selectedCount > 0)
                        this.downloadButton.setText(String.format("Tải về - %d chương", this.selectedCount));
                    else this.downloadButton.setText(String.format("Tải về"));
                }
                if (selectAllChecked) {
                    SpannableString s = new SpannableString("Bỏ chọn tất cả");
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue)), 0, s.length(), 0);
                    item.setIcon(R.drawable.ic_selected);
                    item.setTitle(s);
                    // The toast appears only if something was actually marked, and the opposite
                    // toast below only when nothing is.
                    if (this.selectedCount > 0) showToast("Đã chọn tất cả");
                    return true;
                }
                SpannableString s = new SpannableString("Chọn tất cả");
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue)),0, s.length(),0);
                item.setIcon(R.drawable.ic_unselected);
                item.setTitle(s);
                if (this.selectedCount <=0) showToast("Đã bỏ chọn tất cả");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void fetchChapters(String storyId, int page, int pageSize, int total, boolean isInit) {
        // Disabled until onChapterListLoaded re-enables it, which blocks a second start while the
        // list loads.
        if (downloadButton != null) downloadButton.setEnabled(false);
        Retrofit.Builder builder = new Retrofit.Builder();
        // Enable TLS 1.1/1.2 connection specs on pre-Lollipop devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec spec = specBuilder.build();
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.readTimeout(15L, TimeUnit.SECONDS);
            client.connectTimeout(15L, TimeUnit.SECONDS);
            ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, client, builder);
        }

        ApiService api = (ApiService) ViewUtils.createService(builder.baseUrl("https://api.reader.example"), ApiService.class);

        // Anonymous users, including those with a null or empty id, get listChapters. Logged-in
        // users get listLoggedChapters with their id and a Bearer value built by
        // ViewUtils.appendMessage.
        Call<ChapterListResponse3> call = (MainActivity.currentUser == null || MainActivity.currentUser.getId() == null || MainActivity.currentUser.getId().isEmpty())
                ? api.listChapters(storyId, pageSize, total, page)
                : api.listLoggedChapters(MainActivity.currentUser.getId(), storyId, pageSize, total, page, ViewUtils.appendMessage(MainActivity.currentUser, new StringBuilder().append("Bearer ")));
        // The request is asynchronous. The callback is given the same story, page, size, total and
        // isInit values this call used.
        call.enqueue(new DownloadStoryResponseCallback(this, storyId, page, pageSize, total, isInit));
    }

    /**
     * These static helpers read or change the activity's state, or call its methods, for code that
     * holds only a reference to the activity.
     */
    public static int setSelectedCount(DownloadStoryActivity activity, int selectedCount) {
        activity.selectedCount = selectedCount;
        return selectedCount;
    }

    public static long getDownloadId(DownloadStoryActivity activity) {
        return activity.downloadId;
    }

    public static void fetchChapters(DownloadStoryActivity activity, String storyId, int page, int pageSize, int total, boolean isInit) {
        activity.fetchChapters(storyId, page, pageSize, total, isInit);
    }

    public static int getSelectedCount(DownloadStoryActivity activity) {
        return activity.selectedCount;
    }

    public static String getStoryId(DownloadStoryActivity activity) {
        return activity.storyId;
    }

    public static Button getDownloadButton(DownloadStoryActivity activity) {
        return activity.downloadButton;
    }

    public static void startDownloadStory(DownloadStoryActivity activity) {
        activity.startDownloadStory();
    }

    public static String getLogTag(DownloadStoryActivity activity) {
        return activity.TAG;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Nothing happens when no chapters are loaded. Any exception is logged and told to the user,
     * and the button is enabled again so the download can be retried.
     */
    public final void startDownloadStory() {
        try {
            // The button is disabled only when there are chapters to download. The catch below
            // re-enables it if any step throws.
            if (this.chapters != null && this.chapters.size() > 0) {
                this.downloadButton.setEnabled(false);
                final String _progressTitle = String.format("Bắt đầu tải truyện '%s'", storyName);
                Toast.makeText(this, _progressTitle, Toast.LENGTH_SHORT).show();
                String _safeName = FileNames.sanitizeFileName(storyName);
                String _safeFolder = StorageHelper.getStoragePath(_safeName, "");
                // The cover is queued only when an image URL exists and the folder has no file
                // named after the story with the image's extension.
                if (storyImage != null && !StorageHelper.hasFile(_safeFolder, String.format("%s.%s", _safeName, getFileExtension(storyImage)))) {
                    if (storyImage != null && !storyImage.startsWith("https"))
                        storyImage = storyImage.replace("http", "https");
                    enqueueDownload(storyImage, storyImage, _safeFolder, _safeName, getFileExtension(storyImage));
                }
                Handler _h = new Handler();
                // The chapter work runs through DownloadStoryRunnable one second later on this
                // thread's looper, after the cover request has been queued.
                _h.postDelayed((new DownloadStoryRunnable(this, _safeName)), 1000L);
            }
        } catch (Exception ex) {
            Log.d(this.TAG, ex.getMessage());
            this.downloadButton.setEnabled(true);
            showToast("Không tải được truyện, vui lòng thử lại!");
        }
    }

    public final String getFileExtension(String url) {
        Uri uri = Uri.parse(url);
        String _imagePath = uri.getPath();
        int _imagePos = _imagePath.lastIndexOf('.');
        // Takes the text after the last dot of the URL path, so queries are ignored. For example,
        // "/img/cover.jpg?x=1" gives "jpg". With no dot, lastIndexOf gives -1 and the whole path
        // comes back.
        return _imagePath.substring(_imagePos + 1);
    }

    public final void enqueueDownload(String title, String url, String downloadFolder, String localFileName, String localFileExtension) {

        // The target file is downloadFolder/localFileName.localFileExtension, and DownloadManager
        // writes straight to it.
        File _downloadingFolder = new File(downloadFolder, String.format("%s.%s", localFileName,localFileExtension));

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wi-Fi and mobile data are both allowed, so the download is not held for Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(title);
        request.setDestinationUri(Uri.fromFile(_downloadingFolder));

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns at once with the new id, and the download itself runs in the system
        // service.
        downloadId = downloadManager.enqueue(request);
    }

    public final void showToast(String message) {
        // Null or empty messages are ignored, not shown as blank toasts.
        if (message != null && !message.isEmpty())
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onFling(MotionEvent param1MotionEvent1, MotionEvent param1MotionEvent2, float param1Float1, float param1Float2) {
        try {
            float f1 = param1MotionEvent2.getY() - param1MotionEvent1.getY();
            float f2 = param1MotionEvent2.getX() - param1MotionEvent1.getX();
            // Only a mainly horizontal fling is handled. The screen closes on a rightward move
            // over 130 px with horizontal speed over 110. For example, dx 200, dy 40 and vx 500
            // close it. Any horizontal fling returns true, even when it does not close.
            if (Math.abs(f2) > Math.abs(f1)) {
                // Swipe to the right closes the screen
                if (Math.abs(f2) > 130.0F && Math.abs(param1Float1) > 110.0F && f2 > 0.0F)
                    finish();
                return true;
            }
            return false;
        } catch (Exception exception) {
            Log.d(this.TAG, exception.getMessage());
            return false;
        }
    }

    @Override
    public boolean onScroll(MotionEvent param1MotionEvent1, MotionEvent param1MotionEvent2, float param1Float1, float param1Float2) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so it cannot fire on a destroyed activity.
        unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Views get the event first, through normal dispatch. The value returned is the
            // gesture detector's result, not the result of super.dispatchTouchEvent.
            super.dispatchTouchEvent(ev);
            return this.gestureDetector.onTouchEvent(ev);
        } catch (Exception ex) {
            Log.d(this.TAG, ex.getMessage());
            // A failure in either step is logged and reported as not consumed.
            return false;
        }
    }


}

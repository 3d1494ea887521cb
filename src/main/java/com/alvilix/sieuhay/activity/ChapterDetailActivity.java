/*
 * onCreate finds every view, attaches the listener objects (each given this activity) and shows a
 * placeholder page, then makes the first chapter request as the signed-in user or as a guest.
 * Replies reach showChapter through the callback classes. showChapter copies the chapter, its
 * neighbours and the like state into public fields and renders the chapter through showContent,
 * while playVideo and showContent swap the video layout and the web view. A purchase runs from
 * purchaseChapter to handleBuyChapterResponse, which unlocks the chapter and redraws it. The
 * static helpers share the instance fields and MainActivity's currentUser, readHistory and
 * isReady, and they expect onCreate to have assigned the views.
 */
package com.alvilix.sieuhay.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.story.util.AppUtils;

import beblue.com.truyensieuhaypronew.R;

import app.api.ApiService;
import app.listener.BuyChapterCallback;
import app.listener.BuyChapterClickListener;
import app.listener.ChapterBuyConfirmListener;
import app.listener.ChapterCommentClickListener;
import app.listener.ChapterDetailClickListener;
import app.listener.VideoToggleClickListener;
import app.listener.ChapterDetailFavoriteListener;
import app.listener.ChapterDetailRefreshTask;
import app.listener.ChapterInfoCallback;
import app.listener.ChapterLoadCallback;
import app.listener.ChapterPurchaseCallback;
import app.listener.ChapterReloadCallback;
import app.listener.ChapterReportErrorClickListener;
import app.listener.ChapterDetailScrollListener;
import app.listener.ChapterDetailTouchListener;
import app.listener.LikeRetryListener;
import app.listener.ChapterWebViewClient;
import app.listener.NextChapterClickListener;
import app.listener.PreviousChapterClickListener;
import app.prefs.FileNames;
import app.story.model.Chapter;
import app.story.model.ChapterPage;
import app.story.model.ChapterPageResponse;
import app.story.model.ChapterSummary;
import app.story.model.TextResponse;
import app.story.model.UserAccount;
import app.story.model.VipMessage;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.model.BuyChapVipDataModel;
import com.alvilix.sieuhay.views.ObservableWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The online chapter reader. It shows one chapter from getChapterDetailSecure in an
 * ObservableWebView, with the previous and next chapter, like, the text/video toggle, comments and
 * the error report in bars that hide while scrolling down. A VIP chapter that is not bought shows
 * its preview with an offer to buy it with coins (buyVipChapter). Every chapter shown goes into
 * MainActivity.readHistory, which the chapter list reads back as its read marks.
 * <p>
 * The static members are the entries the listener and callback classes call; the callbacks carry
 * the request values and hand them back positionally, so a refreshed session (MainActivity
 * .registerDevice after a null reply) repeats the same request once.
 */
public class ChapterDetailActivity extends AppCompatActivity {
    /**
     * An instance field, so the static helpers log through activity.TAG.
     */
    public final String TAG = ChapterDetailActivity.class.getSimpleName();

    /**
     * Host of the reader's requests, the one the chapter list uses.
     */
    public static final String API_DOMAIN = "https://api.example";
    /**
     * Sent as the app version with every chapter request made from this screen.
     */
    public static final String VERSION_NAME = "5.1.5";
    public static final int VERSION_CODE = 25;
    /**
     * The prefs file (and key stem) ChapterListActivity writes the VIP chapter ids of the story to.
     */
    public static final String VIP_PREFS = "Vips chapters shares preference - ";

    /**
     * The first %s takes the style block, then the title, the VIP notice and the chapter body.
     */
    public String htmlTemplate = "<html><head><link rel=\"stylesheet\" href=\"style.css\" />%s</head><body>%s%s%s</body></html>";
    /**
     * Filled once in onCreate from the FileNames font and size, and inserted as the template's
     * first argument on every render.
     */
    public String styleCss = "";

    /**
     * Set first from the intent extras, then replaced by the loaded chapter's id and title in
     * showChapter.
     */
    public String chapterId;
    public String chapterTitle;

    /**
     * Null until the first successful reply; the video toggle and JsBridge check it before acting.
     */
    public Chapter chapter;
    /**
     * The neighbour ids the server sent with the current page, replaced on every load.
     */
    public String nextChapterId;
    public String previousChapterId;
    /**
     * Read once in onCreate; later changes to the stored ids do not reach an open screen.
     */
    public ArrayList<String> vipChapterIds;
    /**
     * Set from the page on each load; a successful like adds one locally without asking the server
     * for the count.
     */
    public int likeCount;
    public boolean liked;
    /**
     * Reset to false by every showChapter, so each new chapter opens as text.
     */
    public boolean showVideo;
    /**
     * Worked out in showChapter and cleared by a successful purchase; showContent reads it to
     * decide whether to add the VIP notice.
     */
    public boolean isLocked;
    /**
     * The locked chapter, while isLocked; a failed purchase reloads it by its story and chapter id.
     */
    public Chapter lockedChapter;
    /**
     * Starts true, becomes false while a locked chapter is shown, and turns true again after that
     * chapter is bought.
     */
    public boolean autoScrollDisabled = true;

    /**
     * Read and written only through the static accessors further down.
     */
    public long lastTouchTime;
    public boolean touchPending;

    /**
     * Views assigned in onCreate; most static helpers use them without null checks, so they need
     * onCreate to have run.
     */
    public Toolbar toolbar;
    public View headerBar;
    public View bottomBar;
    public View commentBar;
    public View floatingButton;
    public ObservableWebView webView;
    public TextView buyButton;
    public TextView videoButton;
    public ImageView likeImage;
    public TextView likeCountView;
    public FrameLayout videoLayout;
    public VideoView videoView;
    public TextView videoDateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are read before setContentView; a missing title leaves the action bar title
        // empty.
        chapterId = intent.getStringExtra("currentChapter");
        chapterTitle = intent.getStringExtra("chapterTitle");
        setContentView(R.layout.activity_chapter_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, and its up arrow is handled in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(chapterTitle != null ? chapterTitle : "");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        // These bars are made visible again on every showChapter.
        headerBar = findViewById(R.id.ll_header);
        bottomBar = findViewById(R.id.ll_bottom_bar);
        commentBar = findViewById(R.id.ll_comment_bar);

        // Each listener is built with this activity and reaches the reader's state through its
        // public fields.
        findViewById(R.id.btn_prev_chapter).setOnClickListener(new PreviousChapterClickListener(this));
        findViewById(R.id.btn_next_chapter).setOnClickListener(new NextChapterClickListener(this));
        findViewById(R.id.ll_like).setOnClickListener(new ChapterDetailFavoriteListener(this));
        likeImage = (ImageView) findViewById(R.id.img_like);
        likeCountView = (TextView) findViewById(R.id.tv_like_count);
        videoButton = (TextView) findViewById(R.id.btn_video);
        videoButton.setOnClickListener(new VideoToggleClickListener(this));
        buyButton = (TextView) findViewById(R.id.btn_buy_chap);
        // The buy button's visibility is set per chapter in showChapter, and it is disabled while
        // a purchase is running.
        buyButton.setOnClickListener(new BuyChapterClickListener(this));
        floatingButton = findViewById(R.id.btn_floating);
        floatingButton.setOnClickListener(new ChapterDetailClickListener(this));
        findViewById(R.id.btn_comment).setOnClickListener(new ChapterCommentClickListener(this));
        findViewById(R.id.btn_report_error).setOnClickListener(new ChapterReportErrorClickListener(this));

        videoLayout = (FrameLayout) findViewById(R.id.fl_video);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoDateView = (TextView) findViewById(R.id.tv_video_date);

        // Same reader style as the offline reader: the app font, dark text on a light page, and
        // room at the bottom for the bars that lie over the page.
        styleCss = "<style type=\"text/css\">"
                + "@font-face {font-family: 'appfont';src: url(\"file:///android_asset/" + FileNames.fontFileName + "\")}"
                + "h1,body{color:#000000;background-color:#F5F5F5;font-size:" + FileNames.fontSize
                + "px;font-family:'appfont', sans-serif;padding: 10px;padding-bottom: 140px;}"
                + "img{max-width:100%;height:auto;} .vip{border:1px solid #F48024;padding:10px;margin:10px 0;}"
                + "</style>";

        // Loaded before the first request, so the first showChapter can already test against these
        // ids.
        vipChapterIds = loadVipChapterIds(this);

        // A failure while setting up the web view is only logged; the chapter request below is
        // still made.
        try {
            webView = (ObservableWebView) findViewById(R.id.observableWebView);
            // A fully transparent background leaves the page's own CSS colour as what the reader
            // sees.
            webView.setBackgroundColor(Color.parseColor("#00000000"));
            webView.setWebViewClient(new ChapterWebViewClient(this));
            webView.setOnTouchListener(new ChapterDetailTouchListener(this));
            webView.setOnScrollChangedCallback(new ChapterDetailScrollListener(this));
            webView.setHapticFeedbackEnabled(false);
            // The name "Android" must match the onclick "Android.buyChapter()" that showContent
            // writes into the VIP notice.
            webView.addJavascriptInterface(new JsBridge(this), "Android");

            WebSettings settings = webView.getSettings();
            // JavaScript must be on for that onclick to reach the bridge.
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setSupportZoom(true);
            settings.setLoadsImagesAutomatically(true);
            // The page loads its font and loading image from the assets folder, which needs file
            // access.
            settings.setAllowFileAccess(true);

            // Placeholder page: the intent's title and a loading image, with no notice, until the
            // first reply replaces it.
            String title = String.format("<div id = \"id_title\"><h1>%s</h1></div>", escapeHtml(chapterTitle));
            String html = String.format(htmlTemplate, styleCss, title, "", "<img src=\"file:///android_asset/ic_preload.gif\">");
            // The assets base URL makes the relative style.css link and the font path resolve
            // inside the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }

        UserAccount account = MainActivity.currentUser;
        if (account != null) {
            // A signed-in request carries a bearer token and may repeat after a session refresh; a
            // guest sends id "-1" and an empty token, with no retry.
            readChapter(this, chapterId, account.getId(), VERSION_NAME, VERSION_CODE, account.getPassword(), account.getTag(), true);
        } else {
            readChapter(this, chapterId, "-1", "", VERSION_NAME, VERSION_CODE);
        }
    }

    /**
     * The ids ChapterListActivity stored as the story's VIP chapters: Count_ + name for the size,
     * StringValue_ + name + index for each id.
     */
    public static ArrayList<String> loadVipChapterIds(Context context) {
        ArrayList<String> ids = new ArrayList<String>();
        // The preferences file name and the key stem are both VIP_PREFS.
        SharedPreferences prefs = context.getSharedPreferences(VIP_PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt("Count_" + VIP_PREFS, 0);
        // Example: a stored count of 3 reads indexes 0, 1 and 2; a missing index is skipped, so
        // the list can be shorter than the count.
        for (int i = 0; i < count; i++) {
            String id = prefs.getString("StringValue_" + VIP_PREFS + i, null);
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Every request here builds its service this way; purchaseChapter builds its own because its
     * reply needs a custom Gson.
     */
    public static ApiService createService() {
        return ViewUtils.createService(new Retrofit.Builder().baseUrl(API_DOMAIN), ApiService.class);
    }

    /**
     * Loads a chapter as the signed-in user; a null reply with retry set refreshes the session
     * and loads it once more.
     */
    public static void readChapter(ChapterDetailActivity activity, String chapterId, String userId, String versionName, int versionCode, String password, String tag, boolean retry) {
        // The password is not sent; it travels in the callback only so a repeated request can use
        // the same values.
        createService().getChapterDetailSecure(chapterId, userId, versionName, versionCode, "Bearer " + tag)
                .enqueue(new ChapterReloadCallback(activity, chapterId, userId, versionName, versionCode, password, tag, retry));
    }

    /**
     * Loads a chapter as a guest (user id "-1"); there is no session to refresh.
     */
    public static void readChapter(ChapterDetailActivity activity, String chapterId, String userId, String token, String versionName, int versionCode) {
        // The token goes out exactly as given; the callers in this class pass an empty string.
        createService().getChapterDetailSecure(chapterId, userId, versionName, versionCode, token)
                .enqueue(new ChapterLoadCallback(activity, chapterId, userId, versionName, versionCode));
    }

    /**
     * The repeated chapter load after the session is refreshed.
     */
    public static void reloadChapter(ChapterDetailActivity activity, String chapterId, String userId, String versionName, int versionCode, String password, String tag, boolean retry) {
        // Passes retry through unchanged, so the caller decides whether another refresh may
        // follow.
        readChapter(activity, chapterId, userId, versionName, versionCode, password, tag, retry);
    }

    /**
     * Shows a loaded chapter: its neighbours, like state, title and text (or the buy offer when it
     * is a VIP chapter not bought yet), and records it as read for the chapter list.
     */
    public static void showChapter(ChapterDetailActivity activity, ChapterPageResponse response, String chapterId, String userId, String versionName, int versionCode, String password, String tag, boolean retry) {
        // A null reply is what starts the session refresh; the listener carries the request values
        // so the same chapter is asked for again.
        if (response == null) {
            if (retry && MainActivity.currentUser != null) {
                MainActivity.registerDevice(activity, API_DOMAIN, MainActivity.currentUser.getTag(), MainActivity.androidId,
                        new ChapterBuyConfirmListener(activity, chapterId, userId, versionName, versionCode, password));
                return;
            }
            // Guests, and requests made with retry off, get only the failure toast.
            showToast(activity, "Không tải được chương. Xin vui lòng thử lại!");
            return;
        }
        ChapterPage page = response.getData();
        // Without a current chapter nothing changes, so the screen keeps whatever it showed
        // before.
        if (page == null || page.getCurrentChapter() == null) {
            showToast(activity, "Không tải được chương. Xin vui lòng thử lại!");
            return;
        }

        Chapter current = page.getCurrentChapter();
        // State is copied before rendering because showContent reads chapterTitle, chapter and
        // isLocked.
        activity.chapter = current;
        activity.chapterId = current.getId();
        activity.chapterTitle = current.getTitle();
        activity.nextChapterId = page.getNextChapter();
        activity.previousChapterId = page.getPrevChapter();
        activity.liked = page.isThanked();
        activity.likeCount = page.getNumberLike();

        // A VIP chapter has status 4, 5 or 6 (the statuses the preview limit applies to), a price
        // in coins, or is among the story's VIP chapters the chapter list stored.
        UserAccount account = MainActivity.currentUser;
        boolean vip = current.getStatus() == 4 || current.getStatus() == 5 || current.getStatus() == 6
                || current.getPrice() > 0
                || (activity.vipChapterIds != null && activity.vipChapterIds.contains(current.getId()));
        // Example: status 5, not bought, user type 0 gives isLocked true; the same chapter when
        // bought, or for a user of type 1, gives false. A guest never counts as type 1.
        activity.isLocked = vip && !page.isBought() && !(account != null && account.getUserType() == 1);
        activity.lockedChapter = activity.isLocked ? current : null;
        activity.autoScrollDisabled = !activity.isLocked;

        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(current.getTitle());
        }
        // Must follow the two like fields set above, since it only draws them.
        activity.showLikeState();
        // Text and enabled state are reset because an earlier purchase may have left the button
        // disabled.
        activity.buyButton.setText(R.string.mua_chap);
        activity.buyButton.setEnabled(true);
        activity.buyButton.setVisibility(activity.isLocked ? View.VISIBLE : View.GONE);
        // The floating button always starts hidden for a new chapter.
        activity.floatingButton.setVisibility(View.GONE);
        activity.headerBar.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.commentBar.setVisibility(View.VISIBLE);
        boolean hasVideo = current.getVideoUrl() != null && !current.getVideoUrl().isEmpty();
        // The video toggle is offered only when the chapter has a non-empty video URL.
        activity.videoButton.setVisibility(hasVideo ? View.VISIBLE : View.GONE);

        // The flag is cleared before rendering, so the next toggle goes to the video.
        activity.showVideo = false;
        showContent(activity, current.getContent());
        // Recorded after rendering, with the VIP flag and the page's bought flag.
        activity.markAsRead(current, vip, page.isBought());
    }

    /**
     * Puts the chapter at the end of MainActivity.readHistory, the read history the chapter list
     * saves and marks when it comes back.
     */
    public final void markAsRead(Chapter current, boolean vip, boolean bought) {
        // A chapter without an id is not recorded.
        if (current.getId() == null) {
            return;
        }
        // The shared history list is created on first use.
        if (MainActivity.readHistory == null) {
            MainActivity.readHistory = new ArrayList<ChapterSummary>();
        }
        // The flags are stored as ints, vip and bought each as 1 or 0, and the entry is marked
        // downloaded.
        ChapterSummary summary = new ChapterSummary(current.getId(), current.getTitle(), vip ? 1 : 0, bought ? 1 : 0);
        summary.setDownloaded(true);
        // Removing an equal entry before appending moves a re-read chapter to the end instead of
        // adding it twice; which entries count as equal is up to ChapterSummary.equals.
        MainActivity.readHistory.remove(summary);
        MainActivity.readHistory.add(summary);
    }

    public final void showLikeState() {
        // Redraws both the icon and the count; call it after changing liked or likeCount.
        likeImage.setImageDrawable(ContextCompat.getDrawable(this, liked ? R.drawable.ic_liked : R.drawable.ic_like));
        likeCountView.setText(String.valueOf(likeCount));
    }

    /**
     * Renders chapter HTML (text, or image tags for comics) in the web view, in place of the video.
     * A locked chapter gets the VIP notice above its preview, with a buy button that reaches
     * JsBridge.buyChapter.
     */
    public static void showContent(ChapterDetailActivity activity, String html) {
        // Stopping the video first also hides its layout, so text always replaces a playing video.
        activity.stopVideo();
        activity.webView.setVisibility(View.VISIBLE);
        // While text is shown, the toggle button offers the video.
        activity.videoButton.setText(R.string.xem_video);
        String title = String.format("<div id = \"id_title\"><h1>%s</h1></div>", escapeHtml(activity.chapterTitle));
        String notice = "";
        // The notice is added only for a locked chapter; a signed-in user gets a button wired to
        // the bridge, a guest only the sign-in hint.
        if (activity.isLocked && activity.chapter != null) {
            String action = MainActivity.currentUser != null
                    ? String.format("<button onclick=\"Android.buyChapter()\">%s</button>", escapeHtml(activity.getString(R.string.mua_chap)))
                    : String.format("<i>%s</i>", escapeHtml(activity.getString(R.string.dang_nhap_de_mua_chap)));
            // The price goes into the chuong_vip_gia resource and is escaped like the title and
            // labels; the chapter body below goes in unescaped because it is HTML.
            notice = String.format("<div class=\"vip\"><p>%s</p>%s</div>",
                    escapeHtml(activity.getString(R.string.chuong_vip_gia, activity.chapter.getPrice())), action);
        }
        try {
            // Arguments follow the template's order of style, title, notice and body; a null body
            // renders as empty.
            String page = String.format(activity.htmlTemplate, activity.styleCss, title, notice, html != null ? html : "");
            activity.webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
            // Scrolling to the top makes a new chapter, or the full text after a purchase, start
            // at its beginning.
            activity.webView.scrollTo(0, 0);
        } catch (Exception ex) {
            Log.d(activity.TAG, String.valueOf(ex.getMessage()));
        }
    }



    /**
     * Plays the chapter's video in place of the text, with the time it was posted under it.
     */
    public static void playVideo(ChapterDetailActivity activity, String videoUrl, String postDate) {
        // Text and video swap: the web view is hidden and the video layout shown.
        activity.webView.setVisibility(View.GONE);
        activity.videoLayout.setVisibility(View.VISIBLE);
        // While the video plays, the toggle button offers a way back to the text.
        activity.videoButton.setText(R.string.doc_chu);
        // The post time is shown as relative text through AppUtils.timeAgo; a missing date leaves
        // the line empty.
        activity.videoDateView.setText(postDate != null ? AppUtils.timeAgo(postDate) : "");
        try {
            // A new MediaController on each play, anchored to the video view for its playback
            // controls.
            MediaController mediaController = new MediaController(activity);
            mediaController.setAnchorView(activity.videoView);
            activity.videoView.setMediaController(mediaController);
            // An exception thrown while setting up playback is only logged, and the video layout
            // stays visible.
            activity.videoView.setVideoURI(Uri.parse(videoUrl));
            activity.videoView.requestFocus();
            activity.videoView.start();
        } catch (Exception ex) {
            Log.d(activity.TAG, String.valueOf(ex.getMessage()));
        }
    }

    public final void stopVideo() {
        // Playback is stopped only while the video layout is visible, but the layout is hidden in
        // every case.
        if (videoView != null && videoLayout.getVisibility() == View.VISIBLE) {
            videoView.stopPlayback();
        }
        videoLayout.setVisibility(View.GONE);
    }

    /**
     * Likes the chapter (post type 2) as the signed-in user.
     */
    public static void likeChapter(ChapterDetailActivity activity, String chapterId, String postName, String userId, String userName, int postType, boolean retry) {
        // The bearer header is built from the current user by ViewUtils, and the callback keeps
        // every argument so the same like can be repeated.
        createService().likePost(chapterId, postName, userId, userName, postType, ViewUtils.appendMessage(MainActivity.currentUser, ViewUtils.startBuilder("Bearer ")))
                .enqueue(new ChapterInfoCallback(activity, chapterId, postName, userId, userName, postType, retry));
    }

    /**
     * The repeated like after the session is refreshed.
     */
    public static void repeatLike(ChapterDetailActivity activity, String chapterId, String postName, String userId, String userName, int postType, boolean retry) {
        // Forwards with the same arguments, including retry as given.
        likeChapter(activity, chapterId, postName, userId, userName, postType, retry);
    }

    /**
     * The like reply: the chapter counts as liked and the server's text is shown.
     */
    public static void onLikeResponse(ChapterDetailActivity activity, TextResponse response, String chapterId, String postName, String userId, String userName, int postType, boolean retry) {
        // Any non-null reply counts as a like: the count rises by one locally, for example from 12
        // to 13, without reading the server's count.
        if (response != null) {
            activity.liked = true;
            activity.likeCount++;
            activity.showLikeState();
            if (response.getData() != null) {
                showToast(activity, response.getData());
            }
        } else if (retry && MainActivity.currentUser != null) {
            // A null reply for a signed-in user with retry on refreshes the session, and
            // LikeRetryListener holds the like's values.
            MainActivity.registerDevice(activity, API_DOMAIN, MainActivity.currentUser.getTag(), MainActivity.androidId,
                    new LikeRetryListener(activity, chapterId, postName, userId, userName, postType));
        } else {
            // In every other case the like state stays as it was and only a toast is shown.
            showToast(activity, "Không thành công. Xin vui lòng thử lại sau!");
        }
    }

    /**
     * Buys the chapter with the user's coins. The reply's "data" is a message or {message,
     * contentvip}, so the Gson of this request has BuyChapVipDataModel's deserializer. The buy
     * button stays disabled until the reply.
     */
    public static void purchaseChapter(ChapterDetailActivity activity, String userId, String storyId, String chapterId, String title, String userName, int price, String password, String tag, boolean retry) {
        // Disabled first so that handleClick, which checks isEnabled, cannot start a second
        // purchase while this one runs.
        if (activity.buyButton != null) {
            activity.buyButton.setText(R.string.dang_mua_chap);
            activity.buyButton.setEnabled(false);
        }
        // DataStateDeserializer is registered on this Gson only.
        Gson gson = new GsonBuilder().registerTypeAdapter(BuyChapVipDataModel.class, new BuyChapVipDataModel.DataStateDeserializer()).create();
        // A separate Retrofit is built here so the reply is parsed with that Gson.
        ApiService service = new Retrofit.Builder().baseUrl(API_DOMAIN).addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(ApiService.class);
        // As with reading, the password is not sent; it is kept in the callback for a repeated
        // purchase.
        service.buyVipChapter(userId, storyId, chapterId, price, "Bearer " + tag)
                .enqueue(new BuyChapterCallback(activity, userId, storyId, chapterId, title, userName, price, password, tag, retry));
    }

    /**
     * The buy button inside the chapter page (JsBridge): the same purchase.
     */
    public static void purchaseFromPage(ChapterDetailActivity activity, String userId, String storyId, String chapterId, String title, String userName, int price, String password, String tag, boolean retry) {
        // Same arguments, same request; the page's button reaches the purchase through this entry.
        purchaseChapter(activity, userId, storyId, chapterId, title, userName, price, password, tag, retry);
    }

    /**
     * The purchase reply. On success the chapter list is told to reload its lock icons
     * (MainActivity.isReady), and the full chapter is shown, from the reply or loaded again. A
     * refusal (for instance a balance short of the price) shows the server's message.
     */
    public static void handleBuyChapterResponse(ChapterDetailActivity activity, BuyChapVipDataModel response, String userId, String storyId, String chapterId, String title, String userName, int price, String password, String tag, boolean retry) {
        // A null reply with retry on refreshes the session first, and the buy button stays
        // disabled until the repeated purchase answers.
        if (response == null && retry && MainActivity.currentUser != null) {
            MainActivity.registerDevice(activity, API_DOMAIN, MainActivity.currentUser.getTag(), MainActivity.androidId,
                    new ChapterPurchaseCallback(activity, userId, storyId, chapterId, title, userName, price, password));
            return;
        }
        // Every other outcome, success or refusal, re-enables the button.
        if (activity.buyButton != null) {
            activity.buyButton.setText(R.string.mua_chap);
            activity.buyButton.setEnabled(true);
        }
        if (response == null) {
            showToast(activity, "Không thành công. Xin vui lòng quay lại sau ít phút!");
            return;
        }
        // The top-level message wins; the payload's message is used only when that one is null.
        VipMessage payload = response.getPayload();
        String message = response.getMessage();
        if (message == null && payload != null) {
            message = payload.getMessage();
        }
        // A null success flag counts as a refusal.
        if (response.getSuccess() != null && response.getSuccess()) {
            UserAccount account = MainActivity.currentUser;
            MainActivity.isReady = true;
            // The chapter is unlocked locally before any redraw, so showContent below adds no
            // notice.
            activity.isLocked = false;
            activity.lockedChapter = null;
            activity.autoScrollDisabled = true;
            // Both purchase buttons hide once the chapter is bought.
            activity.buyButton.setVisibility(View.GONE);
            activity.floatingButton.setVisibility(View.GONE);
            if (activity.chapter != null && activity.chapter.getId() != null) {
                // Recorded again as VIP and bought, taking the place of the earlier read entry.
                activity.markAsRead(activity.chapter, true, true);
            }
            if (message != null && !message.isEmpty()) {
                showToast(activity, message);
            }
            // The reply's content is used only for the chapter on screen; if the reader has moved
            // on, the bought chapter is loaded by id instead, and a guest gets no reload.
            if (payload != null && payload.getContentVip() != null && !payload.getContentVip().isEmpty()
                    && activity.chapter != null && chapterId != null && chapterId.equals(activity.chapter.getId())) {
                // The content field is written directly, so the render below shows the full text.
                activity.chapter.content = payload.getContentVip();
                showContent(activity, activity.chapter.getContent());
            } else if (account != null) {
                readChapter(activity, chapterId, account.getId(), VERSION_NAME, VERSION_CODE, account.getPassword(), account.getTag(), true);
            }
        } else {
            // A refusal keeps the chapter locked and shows the server's message, or a generic one
            // when it is null or empty.
            showToast(activity, message != null && !message.isEmpty() ? message : "Mua chương không thành công.");
        }
    }

    /**
     * Loads the given chapter again, after a failed purchase.
     */
    public static void loadStoryChapter(ChapterDetailActivity activity, String storyId, String chapterId) {
        // Builds the request as onCreate does: as the signed-in user with retry on, or as a guest.
        UserAccount account = MainActivity.currentUser;
        if (account != null) {
            readChapter(activity, chapterId, account.getId(), VERSION_NAME, VERSION_CODE, account.getPassword(), account.getTag(), true);
        } else {
            readChapter(activity, chapterId, "-1", "", VERSION_NAME, VERSION_CODE);
        }
    }

    /**
     * The floating button shown where the preview of a locked chapter stops: it buys the chapter,
     * as the buy button does, unless a purchase is already under way.
     */
    public static void handleClick(ChapterDetailActivity activity) {
        // A disabled button means a purchase is already running, so the tap is dropped;
        // performClick runs the buy button's own listener.
        if (activity.buyButton != null && activity.buyButton.isEnabled()) {
            activity.buyButton.performClick();
        }
    }

    /**
     * A short toast; showMessage below does exactly the same.
     */
    public static void showToast(ChapterDetailActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(ChapterDetailActivity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    // Accessors used by the touch and scroll listeners
    public static long setLastTouchTime(ChapterDetailActivity activity, long time) {
        // Each setter returns the value it stored, so callers can assign and test in one
        // expression.
        activity.lastTouchTime = time;
        return time;
    }

    public static long getLastTouchTime(ChapterDetailActivity activity) {
        return activity.lastTouchTime;
    }

    public static boolean setTouchPending(ChapterDetailActivity activity, boolean pending) {
        activity.touchPending = pending;
        return pending;
    }

    public static boolean isTouchPending(ChapterDetailActivity activity) {
        return activity.touchPending;
    }

    /**
     * A null input stays null, which String.format then writes as "null".
     */
    private static String escapeHtml(String text) {
        // TextUtils.htmlEncode escapes characters such as <, >, & and quotes, so a title cannot
        // break the page markup.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen and runs any shared-element exit transition.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped on destroy so the player does not keep running after the screen is
        // gone.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Reached from the chapter page's script as "Android". The buy button in the VIP notice calls
     * buyChapter, on the web view's own thread; the purchase runs on the UI thread.
     */
    public static class JsBridge {
        /**
         * The bridge reaches the activity only through this field.
         */
        public final ChapterDetailActivity activity;

        public JsBridge(ChapterDetailActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void buyChapter() {
            // ChapterDetailRefreshTask reads both unchecked; the notice only offers the button to
            // a signed-in user.
            if (MainActivity.currentUser != null && activity.chapter != null) {
                // The task is given the bridge, not the activity, and reaches the activity through
                // its field.
                activity.runOnUiThread(new ChapterDetailRefreshTask(this));
            }
        }
    }
}

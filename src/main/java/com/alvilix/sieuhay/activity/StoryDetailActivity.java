/*
 * Shows one story's detail screen. It starts from summary fields passed in the launching intent,
 * then replaces them with full details fetched from the backend. onCreate reads the extras into
 * public fields and builds a provisional Story, then calls loadStyles, initViews and renderStory
 * in that order so the screen has content at once. It then fetches the story by id or by name key;
 * the callback passes the result to onStoryLoaded, which repaints every view, records viewing
 * history in MainActivity's shared static list and fills the related-stories grid. Follow requests
 * go out through followStory and come back through onFollowResponse, and horizontal flings either
 * open the chapter list or close the screen.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listener.StoryDetailResultListener;
import app.listener.FollowCallback;
import app.listener.FollowRetryListener;
import app.listener.StoryDetailChapterListClickListener;
import app.listener.StoryDetailRatingClickListener;
import app.listener.StoryDetailCommentClickListener;
import app.listener.ScrollResetWebViewClient;
import app.listener.DownloadClickListener;
import app.listener.ReadChapterClickListener;
import app.listener.FollowClickListener;
import app.listener.StoryByIdCallback;
import app.listener.StoryFetchCallback;
import app.adapter.RelatedStoryAdapter;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.story.model.StoryDetailData;
import app.story.model.StoryDetailResponse;
import app.story.model.Story;
import app.story.model.RelatedStory;
import app.story.model.StoryCategory;
import app.story.model.ChatMessage;
import app.story.model.ContentResponse;
import app.story.model.BaseModel;
import app.story.model.NamedItem;
import app.story.model.Author;
import app.api.ApiService;
import app.prefs.FileNames;
import app.ui.ViewUtils;
import beblue.com.truyensieuhaypronew.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Acts as its own gesture listener, so that flings caught in dispatchTouchEvent reach onFling. It
 * is also the related-story adapter's click listener, so that tapping a related story reloads this
 * same screen instead of opening a new one.
 */
public class StoryDetailActivity extends AppCompatActivity
        implements GestureDetector.OnGestureListener, RelatedStoryAdapter.OnStoryClickListener {

    /**
     * Intent extra keys that callers must use when starting this screen. Only ARG_STORY_ID and
     * ARG_STORY_NAME_K decide which request is sent; the others only seed the provisional story
     * shown before the response arrives.
     */
    static final String ARG_STORY_NAME = "StoryName";
    static final String ARG_STORY_NAME_K = "StoryNameK";
    static final String ARG_STORY_IMAGE = "StoryImage";
    static final String ARG_STORY_AUTHOR = "StoryAuthor";
    static final String ARG_IS_FULL = "IsFull";
    static final String ARG_LAST_CHAPTER = "NameKLastChap";
    static final String ARG_LAST_CHAPTER_TITLE = "StoryTitleLastChap";
    static final String ARG_STORY_THE_LOAI = "StoryTheLoai";
    static final String ARG_STORY_UPDATE = "StoryUpdateTime";
    static final String ARG_STAR_RATING = "StarRate";
    static final String ARG_STORY_ID = "StoryId";

    /**
     * A non-empty id means the first fetch goes by id; otherwise the screen falls back to
     * storyName.
     */
    public String storyId;
    /**
     * Name key used for the by-name fetch, and as the one-time fallback in onStoryLoaded when the
     * by-id fetch returns nothing; the value "-1" counts as having no name.
     */
    public String storyName;

    /**
     * Five %s slots: the style block in the head, then four body pieces in order. renderStory puts
     * the title in the first body slot, leaves the middle two empty and puts the description in
     * the last. The relative style.css resolves because pages load with the asset folder as base
     * URL.
     */
    public String htmlTemplate = "<html><head><link rel=\"stylesheet\" href=\"style.css\" />%s</head><body>%s%s%s%s</body></html>";
    /**
     * Stays empty until loadStyles runs, so any page formatted before then has no style block.
     */
    public String cssStyle = "";
    public String lastChapterKey;
    public String storyTitle;
    public String imageUrl;
    public String author;
    /**
     * 1 means the story is complete; any other value, including the default 0, is shown as still
     * running.
     */
    public int isFull;
    public String lastChapterTitle;
    public String genre;
    public String updateTime;
    /**
     * likeCount, commentCount and ratingValue are not read from the intent in onCreate, so they
     * are still 0 when onCreate copies them into the provisional story.
     */
    public int likeCount;
    /**
     * Defaults to 5 when the launching intent has no rating extra.
     */
    public float starRate;
    public int commentCount;

    public final String TAG = StoryDetailActivity.class.getSimpleName();

    public ImageView coverView;

    public Story story;
    public GestureDetector gestureDetector;
    public NestedScrollView scrollView;
    public WebView webView;
    public TextView titleView;
    public TextView artistView;
    public TextView statusView;
    public TextView categoryView;
    public TextView starView;
    public TextView latestChapterView;
    public TextView ratingView;
    public TextView viewCountView;
    public LinearLayout chapterListLayout;

    public LinearLayout ratingLayout;

    public LinearLayout readLayout;

    /**
     * Created in onCreate with this activity as listener; onStoryLoaded swaps its contents through
     * setStories.
     */
    public RelatedStoryAdapter adapter;
    public RecyclerView recyclerView;
    public ArrayList<BaseModel> items;

    /**
     * Overlay shown as soon as initViews runs and hidden only when onStoryLoaded gets a response
     * with data and a story.
     */
    public FrameLayout progressBar;

    public Toolbar toolbar;

    public CollapsingToolbarLayout collapsingToolbar;

    /**
     * One-shot guard for onStoryLoaded: the first empty response triggers a by-name fetch and
     * clears this flag, so a second empty response cannot start another one.
     */
    public boolean canRetry = true;

    /**
     * Null until onStoryLoaded copies it from the response data.
     */
    public NamedItem firstChapter;

    public float ratingValue;

    /**
     * Chooses the filled or outline alarm icon and the follow label. It is false until a response
     * arrives, and onFollowResponse flips it when a follow request fails.
     */
    public boolean isFollowed = false;

    public TextView chaptersView;
    public TextView dateUpdatedView;
    public TextView likeTitleView;
    public TextView likedView;
    public TextView commentView;
    public LinearLayout commentLayout;

    public LinearLayout downloadLayout;
    public LinearLayout followLayout;
    public ImageView followImage;
    public TextView followText;

    /**
     * Binds the views of the layout set in onCreate, hands this activity to each click listener so
     * they can read its public fields, and fills the texts from the intent-derived fields. It
     * needs story and cssStyle set first, because it builds the first web page from both.
     */
    public void initViews() {
        progressBar = (FrameLayout) findViewById(R.id.fl_progressBar);
        progressBar.setVisibility(View.VISIBLE);

        coverView = (ImageView) findViewById(R.id.thumbCover);
        // nextInt(5) yields 0 to 4 and the switch adds 1, so value 0 falls through to the default
        // ic_cover_1; for example, value 3 becomes case 4 and picks ic_cover_4.
        Random rand = new Random();
        int value = rand.nextInt(5);
        int coverId = R.drawable.ic_cover_1;
        switch (value + 1) {
            case 2: {
                coverId = R.drawable.ic_cover_2;
                break;
            }
            case 3: {
                coverId = R.drawable.ic_cover_3;
                break;
            }
            case 4: {
                coverId = R.drawable.ic_cover_4;
                break;
            }
            case 5: {
                coverId = R.drawable.ic_cover_5;
                break;
            }
        }
        coverView.setImageDrawable(ContextCompat.getDrawable(this, coverId));

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        chapterListLayout = (LinearLayout) findViewById(R.id.ll_open_chapter_list);
        chapterListLayout.setOnClickListener(new StoryDetailChapterListClickListener(this));


        LinearLayout likeLayout = (LinearLayout) findViewById(R.id.ll_like);
        likeTitleView = (TextView) findViewById(R.id.tv_like_title);

        ratingLayout = (LinearLayout) findViewById(R.id.ll_rating);
        ratingLayout.setOnClickListener(new StoryDetailRatingClickListener(this));

        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        commentLayout.setOnClickListener(new StoryDetailCommentClickListener(this));

        LinearLayout recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);

        titleView = (TextView) findViewById(R.id.txt_title);
        // Each ViewUtils.setFormattedText call takes a format, its arguments, the view returned by
        // the previous call, this activity and a resource id. Its result is cast to TextView and
        // fed into the next call, so these lines must keep their order.
        artistView = (TextView) ViewUtils.setFormattedText("- %s -", new Object[]{storyTitle}, titleView, this, R.id.txt_artist);

        // Repeats onCreate's fallback, so the author argument below is non-null even if initViews
        // runs without it.
        if (author == null) {
            author = "Đang cập nhật";
        }
        statusView = (TextView) ViewUtils.setFormattedText(" %s", new Object[]{author}, artistView, this, R.id.txt_status);
        chaptersView = (TextView) ViewUtils.setFormattedText("Trạng thái : %s"
                , new Object[]{(isFull == 1) ? "Hoàn thành" : "Đang ra"}
                , statusView, this, R.id.txt_number_of_chapters);
        categoryView = (TextView) ViewUtils.setFormattedText("%s", new Object[]{lastChapterTitle}, chaptersView, this, R.id.txt_category);

        dateUpdatedView = (TextView) ViewUtils.setFormattedText("%s", new Object[]{(genre == null) ? "-" : genre}, categoryView, this, R.id.txt_date_updated);

        starView = (TextView) ViewUtils.setFormattedText("%s", new Object[]{updateTime}, dateUpdatedView, this, R.id.txt_star);
        // Uses the default locale, so the decimal separator follows the device; for example, 4.5
        // may show as "4,5".
        starView.setText(String.valueOf(String.format("%.1f", starRate)));

        latestChapterView = findViewById(R.id.tv_title_of_latest_chapter);
        latestChapterView.setText(String.valueOf(String.format("%s", lastChapterTitle)));

        //Like
        likedView = findViewById(R.id.tv_number_of_liked);
        // At this point in onCreate the counts are still their default of 0; onStoryLoaded
        // overwrites them.
        likedView.setText(String.valueOf(String.format("%d", likeCount)));

        //Bình chọn
        ratingView = findViewById(R.id.tv_number_of_rating);
        ratingView.setText(String.valueOf(String.format("%.1f", ratingValue)));

        //Bình luận
        commentView = (TextView) findViewById(R.id.tv_number_of_comment);
        commentView.setText(String.valueOf(String.format("%d", commentCount)));

        //Lượt xem
        viewCountView = (TextView) findViewById(R.id.tv_number_of_view);
        viewCountView.setText(String.valueOf(String.format("%d", commentCount)));

        try {
            webView = (WebView) findViewById(R.id.webView);
            // The first page shows only the title. It is HTML-encoded so that characters such as <
            // or & appear literally, and String.valueOf turns a null name into the text "null".
            // Any failure while setting up the WebView is logged and the screen carries on without
            // it.
            String content = String.format(htmlTemplate, cssStyle, String.format("<div id = \"id_title\"><h1>%s</h1></div>", TextUtils.htmlEncode(String.valueOf(story.getStoryName()))), "", "", "");
            // A fully transparent background lets the layout's own background show behind the
            // page.
            webView.setBackgroundColor(Color.parseColor("#00000000"));
            // The asset folder is the base URL so that style.css and the font referenced by
            // cssStyle load from the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null);
            webView.setWebViewClient(new ScrollResetWebViewClient(this));
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSaveFormData(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setSupportZoom(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(true);
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }

        ImageView downloadImage = (ImageView) findViewById(R.id.img_download);

        followImage = (ImageView) findViewById(R.id.img_follow_story);
        // isFollowed is still false here, so the outline icon always shows until a response says
        // otherwise.
        Drawable drawable2 = ContextCompat.getDrawable(this, (isFollowed ? R.drawable.ic_alarm_fill : R.drawable.ic_alarm));
        followImage.setImageDrawable(drawable2);

        downloadLayout = (LinearLayout) findViewById(R.id.ll_download_book);
        downloadLayout.setOnClickListener(new DownloadClickListener(this));

        readLayout = (LinearLayout) findViewById(R.id.ll_read);
        readLayout.setOnClickListener(new ReadChapterClickListener(this));

        followText = (TextView) findViewById(R.id.tv_follow_story);
        followLayout = (LinearLayout) findViewById(R.id.ll_follow_book);
        followLayout.setOnClickListener(new FollowClickListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int deviceWidth = size.x;
        int deviceHeight = size.y;

        Intent intent = getIntent();
        // When no id is given, storyName takes the name-key extra, or an empty string when that
        // extra is also missing.
        storyId = intent.getStringExtra(ARG_STORY_ID);
        if (storyId == null) {
            String val = intent.getStringExtra(ARG_STORY_NAME_K);
            if (val != null) {
                storyName = val;
            } else {
                storyName = "";
            }
        }

        // Also runs when an id was given, so storyName is read from the same extra in every case
        // and is never null after this block. For example, id "42" with no name key leaves
        // storyName as "".
        if (storyName == null || storyName.isEmpty()) {
            storyName = intent.getStringExtra(ARG_STORY_NAME_K);
            if (storyName == null) {
                storyName = "";
            }
        }

        this.storyTitle = intent.getStringExtra(ARG_STORY_NAME);
        if (storyTitle == null) {
            storyTitle = "Đang cập nhật";
        }

        this.imageUrl = intent.getStringExtra(ARG_STORY_IMAGE);
        if (imageUrl == null) {
            imageUrl = "Đang cập nhật";
        }

        this.author = intent.getStringExtra(ARG_STORY_AUTHOR);
        if (author == null) {
            author = "Đang cập nhật";
        }

        // Missing extra gives 0, which is displayed as still running.
        this.isFull = intent.getIntExtra(ARG_IS_FULL, 0);
        this.lastChapterKey = intent.getStringExtra(ARG_LAST_CHAPTER);
        if (lastChapterKey == null) {
            lastChapterKey = "";
        }

        this.lastChapterTitle = intent.getStringExtra(ARG_LAST_CHAPTER_TITLE);
        if (lastChapterTitle == null) {
            lastChapterTitle = "Đang cập nhật";
        }

        this.genre = intent.getStringExtra(ARG_STORY_THE_LOAI);
        if (genre == null) {
            genre = "Đang cập nhật";
        }

        this.updateTime = intent.getStringExtra(ARG_STORY_UPDATE);
        if (updateTime == null) {
            // With no update extra, the current time's Date.toString text is used.
            updateTime = Calendar.getInstance().getTime().toString();
        }

        this.starRate = intent.getFloatExtra(ARG_STAR_RATING, 5);

        // Provisional story built from the intent alone, so the title and page can render before
        // any network reply; the zero-valued counts are copied as well.
        story = new Story();
        story.setStoryName(storyTitle);
        story.setStoryImage(imageUrl);
        story.setFull(isFull);
        story.setLastChapterTitle(lastChapterTitle);
        story.setUpdateTime(updateTime);
        story.setStarRate(starRate);
        story.setViews(commentCount);
        story.setMark(ratingValue);
        story.setFollowerCount(likeCount);

        // Must come before any findViewById below, because the views only exist once the layout is
        // inflated.
        setContentView(R.layout.activity_story_detail);

        // Lets a postponed shared-element enter transition start now that the layout is in place.
        supportStartPostponedEnterTransition();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        setSupportActionBar(toolbar);
        // story was created just above, so the title here always comes from the intent's story
        // name or its fallback.
        String bookTitle = (story != null) ? story.getStoryName() : storyTitle;
        // Layouts with a collapsing toolbar show the title there; otherwise it goes on the plain
        // action bar.
        if (collapsingToolbar != null)
        {
            collapsingToolbar.setTitle(bookTitle);
        }
        else
        {
            String title = bookTitle;
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // The action bar exists because setSupportActionBar was called with the toolbar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Must run before initViews, which formats cssStyle into the first page.
        loadStyles();

        initViews();

        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view_more_from_artist);
        recyclerView.setHasFixedSize(false);

        adapter = new RelatedStoryAdapter(items, this);
        // Related-story taps come back to onItemClick.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        // Plain four-column grid.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 4);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        loadCoverImage(imageUrl);

        // Must exist before the first touch, because dispatchTouchEvent forwards every event to
        // it.
        gestureDetector = new GestureDetector(this, this);

        // Repaints the page from the provisional story so its title shows immediately.
        renderStory(story);

        // AppFlags.enabled is a shared static that is only rechecked while false. Once
        // connectivity has been seen, later screens skip the check. With no network the screen
        // shows a toast and closes before any request is sent.
        if (AppFlags.enabled == false) {
            AppFlags.enabled = AppUtils.isNetworkAvailable(this);
            if (AppFlags.enabled == false) {
                Toast.makeText(getApplicationContext(), "Không có kết nối internet!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // An id takes priority; with neither an id nor a name there is nothing to fetch, so the
        // screen closes. Both fetches start with retry allowed.
        if (storyId != null && !storyId.isEmpty()) {
            loadStoryById(storyId, true);
        } else if (storyName == null || storyName.isEmpty()) {
            finish();
        }  else {
            loadStoryByName(storyName, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the scroll view's children, which include the WebView, when the screen is torn
        // down.
        if (scrollView != null) {
            scrollView.removeAllViews();
            scrollView.destroyDrawingCache();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id) {
            // Shares the story name as subject and its description as text through the system
            // chooser. The menu item is consumed even when no story is set, and any runtime
            // failure is only logged.
            case R.id.menu_share: {
                if (story != null) {
                    try {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        String strDesc = story.getDescription();
                        intent.putExtra("android.intent.extra.SUBJECT", story.getStoryName());
                        intent.putExtra("android.intent.extra.TEXT", strDesc);
                        startActivity(Intent.createChooser(intent, "Truyện siêu hay"));
                    } catch (RuntimeException e) {
                        Log.d(TAG, String.format("_dev_debug_log_ : %s", e.getMessage()));
                    }
                }
                return true;
            }
            // Finishes through the transition framework so a shared-element return animation can
            // play.
            case android.R.id.home: {
                supportFinishAfterTransition();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public final void loadCoverImage(String imageUrl) {
        String loaderUrl = imageUrl;
        if (loaderUrl != null && !loaderUrl.contains("https") && loaderUrl.contains("http")) {
            loaderUrl = loaderUrl.replace("http", "https");
        }

        // fit makes Picasso wait until the view is measured and scale to its size, and centerCrop
        // fills those bounds. The same drawable serves while loading and on failure, and no
        // completion callback is passed.
        RequestCreator builder = Picasso.with(this).load(loaderUrl);
        builder.fit();
        builder.centerCrop();
        builder.placeholder(R.drawable.ic_place_holder);
        builder.error(R.drawable.ic_place_holder);

        ImageView imageView = (ImageView) findViewById(R.id.expandedImage);
        builder.into(imageView, null);
    }

    /**
     * Fetches full details by id and delivers them through StoryByIdCallback, which also receives
     * the id and retry flag. Below API 21 it builds a TLS spec list and 15-second timeouts and
     * passes them, with both builders, to ViewUtils.configureClient; from API 21 up the Retrofit
     * builder is used without that setup.
     */
    public final void loadStoryById(String storyId, final boolean canRetry) {
        Retrofit.Builder builder = new Retrofit.Builder();
        if (Build.VERSION.SDK_INT < 21) {
            ConnectionSpec.Builder spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            spec.supportsTlsExtensions(true);
            spec.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            spec.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec tlsSpec = spec.build();

            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            httpBuilder.readTimeout(15L, TimeUnit.SECONDS);
            httpBuilder.connectTimeout(15L, TimeUnit.SECONDS);

            ViewUtils.configureClient(new ConnectionSpec[]{tlsSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, httpBuilder, builder);
        }

        ApiService service = (ApiService) ViewUtils.createService(builder.baseUrl("https://backend.example"), ApiService.class);
        Call<StoryDetailResponse> call;
        // A user counts as logged in only with a non-null, non-empty id. In that case the
        // authenticated endpoint is called with a "Bearer " header built by ViewUtils; otherwise
        // the anonymous endpoint is used.
        if (MainActivity.currentUser == null || MainActivity.currentUser.getId() == null || MainActivity.currentUser.getId().isEmpty()) {
            call = service.getStoryDetail(storyId);
        } else {
            String authString = ViewUtils.appendMessage(MainActivity.currentUser, ViewUtils.startBuilder("Bearer "));
            call = service.getStoryDetailLogged(MainActivity.currentUser.getId(), storyId, authString);
        }

        // Asynchronous: the result arrives later through the callback, which passes it on to this
        // activity.
        call.enqueue(new StoryByIdCallback(this, storyId, canRetry));
    }

    /**
     * Same client setup and login check as loadStoryById, but it queries by name key and replies
     * through StoryFetchCallback with the name and retry flag.
     */
    public final void loadStoryByName(String storyName, final boolean canRetry) {
        Retrofit.Builder builder = new Retrofit.Builder();
        if (Build.VERSION.SDK_INT < 21) {
            ConnectionSpec.Builder spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            spec.supportsTlsExtensions(true);
            spec.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            spec.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec tlsSpec = spec.build();

            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            httpBuilder.readTimeout(15L, TimeUnit.SECONDS);
            httpBuilder.connectTimeout(15L, TimeUnit.SECONDS);

            ViewUtils.configureClient(new ConnectionSpec[]{tlsSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, httpBuilder, builder);
        }

        ApiService service = (ApiService) ViewUtils.createService(builder.baseUrl("https://backend.example"), ApiService.class);
        Call<StoryDetailResponse> call;
        if (MainActivity.currentUser == null || MainActivity.currentUser.getId() == null || MainActivity.currentUser.getId().isEmpty()) {
            call = service.getStoryDetailByNameK(storyName);
        } else {
            String authString = ViewUtils.appendMessage(MainActivity.currentUser, ViewUtils.startBuilder("Bearer "));
            call = service.getStoryDetailByName(MainActivity.currentUser.getId(), storyName, authString);
        }

        call.enqueue(new StoryFetchCallback(this, storyName, canRetry));
    }

    /**
     * Rebuilds the whole page from a story: the HTML-encoded title goes in the first body slot and
     * the cleaned description in the last. A null description becomes a single space and a null
     * name an empty heading. Any exception is logged and the previous page stays.
     */
    public void renderStory(Story details) {
        try {
            // The description is markup from the server: only the relaxed list's formatting tags
            // and attributes stay, so no script runs in the page.
            String desc = String.format("%s", (details.getDescription() != null) ? Jsoup.clean(details.getDescription(), Whitelist.relaxed()) : " ");
            String title = String.format("<div id = \"id_title\"><h1>%s</h1></div>", (details.getStoryName() != null) ? TextUtils.htmlEncode(details.getStoryName()) : "");
            String htmlData = String.format(htmlTemplate, cssStyle, title, "", "", desc);

            webView.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Sends a follow or unfollow request with the given status, always with the logged-in user's
     * bearer header. FollowCallback receives every argument, so onFollowResponse can repeat the
     * same request after a device registration.
     */
    public final void followStory(final String storyId, final String userId, final int status, final boolean canRetry) {
        Retrofit.Builder builder = new Retrofit.Builder();
        if (Build.VERSION.SDK_INT < 21) {
            ConnectionSpec.Builder spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            spec.supportsTlsExtensions(true);
            spec.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            spec.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec tlsSpec = spec.build();

            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            httpBuilder.readTimeout(15L, TimeUnit.SECONDS);
            httpBuilder.connectTimeout(15L, TimeUnit.SECONDS);

            ViewUtils.configureClient(new ConnectionSpec[]{tlsSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, httpBuilder, builder);
        }


        ApiService service = (ApiService) ViewUtils.createService(builder.baseUrl("https://backend.example"), ApiService.class);
        String authString = ViewUtils.appendMessage(MainActivity.currentUser, ViewUtils.startBuilder("Bearer "));
        Call<ContentResponse> call = service.followStory(storyId, userId, status, authString);
        call.enqueue(new FollowCallback(this, storyId, userId, status, canRetry));
    }

    /**
     * Reloads this screen for the tapped related story by id and jumps back to the top. The old
     * content stays visible until the response arrives.
     */
    @Override
    public void onItemClick(View itemView, RelatedStory clickedItem) {
        if (clickedItem != null) {
            loadStoryById(clickedItem.getStoryId(), true);
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        }
    }

    /**
     * Receives fetch results from the callbacks. An empty first reply falls back once to a by-name
     * fetch. A reply with data and a story repaints every view, records history and refills the
     * related grid. An empty reply with reload set and a logged-in user registers the device and
     * retries through StoryDetailResultListener. Any exception is logged.
     */
    public final void onStoryLoaded(StoryDetailResponse response, String storyId, String storyNameKey, boolean reload) {
        try {
            // Checks the field storyName, not the storyNameKey argument, and relies on canRetry to
            // run at most once per activity.
            if (response == null && this.canRetry && storyName != null && !storyName.isEmpty() && !storyName.equals("-1")) {
                canRetry = false;
                loadStoryByName(storyName, true);
                return;
            }

            if (response != null) {
                if (response.getData() != null) {
                    StoryDetailData data = response.getData();
                    // The story's image path is relative to this domain; for example, domain "img"
                    // and path "covers/a.jpg" join to "img/covers/a.jpg".
                    String imageDomain = data.getImageUrl();
                    firstChapter = data.getFirstChapter();

                    story = data.getStory();
                    if (story != null) {

                        story.setStoryImage(imageDomain + "/" + story.getStoryImage());

                        loadCoverImage(story.getStoryImage());

                        // The story counts as followed only when the response's follow status
                        // equals -1.
                        isFollowed = (data.getFollowStatus() == -1);

                        Drawable drawable2 = ContextCompat.getDrawable(this, (isFollowed ? R.drawable.ic_alarm_fill : R.drawable.ic_alarm));

                        followImage.setImageDrawable(drawable2);

                        commentView.setText(String.valueOf(String.format("%d", data.getCommentCount())));

                        // A null description is replaced by a fixed Latin paragraph, so both the
                        // page and the share text have content.
                        if (story.getDescription() == null) {
                            story.setDescription("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.");
                        }

                        titleView.setText(String.format("%s", story.getStoryName()));

                        if (collapsingToolbar != null) {
                            collapsingToolbar.setTitle(String.format("%s", story.getStoryName()));
                        }

                        // Joins non-empty author names with ", ", skipping null or empty ones; for
                        // example, "A", "", "B" gives "A, B". If every name is skipped, the
                        // fallback text is shown. An empty or null list leaves the intent's text
                        // in place.
                        ArrayList<Author> authors = story.getAuthors();
                        if (authors != null && authors.size() > 0) {
                            String authorsNames = "";
                            for (Author item : authors) {
                                String name = item.getAuthorName();
                                if (name != null && !name.isEmpty()) {
                                    StringBuilder builder;
                                    if (authorsNames != null && !authorsNames.isEmpty()) {
                                        builder = new StringBuilder();
                                        builder.append(authorsNames);
                                        builder.append(", ");
                                        builder.append(name);
                                    } else {
                                        builder = new StringBuilder();
                                        builder.append(authorsNames);
                                        builder.append(name);
                                    }
                                    authorsNames = builder.toString();
                                }
                            }

                            if (authorsNames == null || authorsNames.isEmpty()) {
                                authorsNames = "Đang cập nhật";
                            }
                            artistView.setText(String.format("%s", authorsNames));
                        }

                        // These overwrite the texts that initViews put into the same views.
                        statusView.setText(String.format("Trạng thái : %s", (story.getFull() == 1) ? "Hoàn thành" : "Đang ra"));
                        chaptersView.setText(String.format("%s", (story.getLastChapterTitle() != null) ? story.getLastChapterTitle() : "-"));


                        // Joins category names with ", "; for example, "Action" and "Drama" give
                        // "Action, Drama". The view is only updated when the list has entries.
                        ArrayList<StoryCategory> genreList = story.getCategories();
                        if (genreList != null && genreList.size() > 0) {
                            String genreStr = null;
                            for (StoryCategory item : genreList) {
                                if (genreStr != null) {
                                    genreStr += ", " + item.getName();
                                } else {
                                    genreStr = item.getName();
                                }
                            }

                            if (genreStr == null) {
                                genreStr = "-";
                            }

                            categoryView.setText(String.format("%s", genreStr));
                        }

                        // A present update time is shown as a relative age from AppUtils.timeAgo;
                        // a missing one shows "-".
                        String updateTimeStr = "";
                        if (story.getUpdateTime() != null) {
                            updateTimeStr = AppUtils.timeAgo(story.getUpdateTime());
                        } else {
                            updateTimeStr = "-";
                        }

                        dateUpdatedView.setText(String.format("%s", updateTimeStr));

                        float ratingVal = story.getStarRate();
                        starView.setText(String.format("%.1f", ratingVal));

                        // Stars are filled by threshold: 1, 2, 3 and 4 fill stars one to four, and
                        // the fifth needs at least 4.91. For example, 4.9 fills four stars and
                        // 4.95 fills five. Each star is checked for null so layouts without it
                        // still work.
                        if (ratingVal >= 1 && findViewById(R.id.iv_star_story_1) != null) {
                            ((ImageView) findViewById(R.id.iv_star_story_1)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star_filled));
                        }

                        if (ratingVal >= 2 && findViewById(R.id.iv_star_story_2) != null) {
                            ((ImageView) findViewById(R.id.iv_star_story_2)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star_filled));
                        }

                        if (ratingVal >= 3 && findViewById(R.id.iv_star_story_3) != null) {
                            ((ImageView) findViewById(R.id.iv_star_story_3)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star_filled));
                        }

                        if (ratingVal >= 4 && findViewById(R.id.iv_star_story_4) != null) {
                            ((ImageView) findViewById(R.id.iv_star_story_4)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star_filled));
                        }

                        if (ratingVal >= 4.91 && findViewById(R.id.iv_star_story_5) != null) {
                            ((ImageView) findViewById(R.id.iv_star_story_5)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star_filled));
                        }

                        latestChapterView.setText(String.format("%s", (story.getLastChapterTitle() != null) ? story.getLastChapterTitle() : "-"));
                        likedView.setText(String.format("%d", story.getFollowerCount()));

                        // The followed state tints the follower count and its label orange and
                        // sets the unfollow label; otherwise both are black with the follow label.
                        if (isFollowed) {
                            followText.setText(R.string.bo_theo_doi);
                            likedView.setTextColor(Color.parseColor("#F48024"));
                            if (likeTitleView != null) {
                                likeTitleView.setTextColor(Color.parseColor("#F48024"));
                            }
                        } else {
                            followText.setText(R.string.theo_doi);
                            likedView.setTextColor(Color.BLACK);
                            if (likeTitleView != null) {
                                likeTitleView.setTextColor(Color.BLACK);
                            }
                        }

                        ratingView.setText(String.format("%d", data.getReviewCount()));
                        // Views of 1000 or more use whole thousands by integer division; for
                        // example, 1500 shows "1K", 999 shows "999" and 2999 shows "2K".
                        viewCountView.setText((story.getViews() >= 1000) ? String.format("%dK", story.getViews() / 1000) : String.format("%d", story.getViews()));

                        renderStory(story);

                        // MainActivity.viewingStories is shared static state, created on first
                        // use.
                        if (MainActivity.viewingStories == null) {
                            MainActivity.viewingStories = new ArrayList<ChatMessage>();
                        }

                        // ChatMessage serves as the history record: key holds the story id,
                        // receiver the slug, type the image, sender the name, status the last
                        // chapter slug, title the last chapter title, content the update time, and
                        // date the time of viewing.
                        ChatMessage item = new ChatMessage();
                        item.setKey(story.getStoryId());
                        item.setReceiver(story.getStorySlug());
                        item.setType(story.getStoryImage());
                        item.setSender(story.getStoryName());
                        item.setStatus(story.getLastChapterSlug());
                        item.setTitle(story.getLastChapterTitle());
                        item.setContent(story.getUpdateTime());
                        item.setDate(Calendar.getInstance().getTime());
                        // Any entry that contains() reports as equal is removed before appending,
                        // so a reopened story moves to the end instead of appearing twice.
                        if (MainActivity.viewingStories.contains(item)) {
                            MainActivity.viewingStories.remove(item);
                        }
                        MainActivity.viewingStories.add(item);
                        // Keep only the 1000 most recent entries
                        if (MainActivity.viewingStories.size() > 1000) {
                            // Copies the tail into a new list; for example, 1001 entries keep
                            // indices 1 to 1000 and drop the oldest, which sits at index 0.
                            MainActivity.viewingStories = new ArrayList<ChatMessage>(MainActivity.viewingStories.subList(MainActivity.viewingStories.size() - 1000, MainActivity.viewingStories.size()));
                        }
                        // Rewrites the entire history to storage after every successful load.
                        saveViewingHistory("shared preferences viewing story", MainActivity.viewingStories);

                        // Image paths without "http" get the same domain prefix as the cover. With
                        // no related stories, the grid is cleared so items from a previously shown
                        // story do not linger.
                        ArrayList<RelatedStory> relatedStories = data.getRelatedStories();
                        if (relatedStories != null && relatedStories.size() > 0 && adapter != null) {
                            for (RelatedStory clickedItem : relatedStories) {
                                if (!clickedItem.getStoryImage().contains("http")) {
                                    clickedItem.setStoryImage(imageDomain + "/" + clickedItem.getStoryImage());
                                }
                            }

                            adapter.setStories(new ArrayList<BaseModel>(relatedStories));
                        } else {
                            if (adapter != null) {
                                adapter.setStories(new ArrayList<BaseModel>());
                            }
                        }

                        // Reached only on the full success path, so a failed or empty response
                        // leaves the overlay showing.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (reload && MainActivity.currentUser != null) {
                // Registers the device again and hands the name key and id to
                // StoryDetailResultListener, which is given this activity so it can continue the
                // load.
                MainActivity.registerDevice(this, "https://backend.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new StoryDetailResultListener(this, storyNameKey, storyId));
                return;
            }
        } catch (Exception ex) {
            Log.d("TAG", ex.getMessage());
        }
    }

    /**
     * Shows the server's message when a response arrives. A null response first retries through
     * device registration, if retry is allowed and a user is logged in. Otherwise it shows a
     * failure toast and flips the follow state and its UI.
     */
    public final void onFollowResponse(ContentResponse response, final String storyId, final String userId, final int status, final boolean canRetry) {
        if (response != null) {
            showToast(response.getData());
        } else {
            if (canRetry && MainActivity.currentUser != null) {
                MainActivity.registerDevice(this, "https://backend.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new FollowRetryListener(this, storyId, userId, status));

                return;
            }

            showToast("Không thành công. Vui lòng thử lại sau!");

            // Revert the follow state after a failed request
            isFollowed = !isFollowed;

            // The icon, label, colours and follower count all follow the flipped state.
            Drawable drawable2 = ContextCompat.getDrawable(this, (isFollowed ? R.drawable.ic_alarm_fill : R.drawable.ic_alarm));

            followImage.setImageDrawable(drawable2);

            if (story != null) {
                if (isFollowed) {
                    followText.setText(R.string.bo_theo_doi);
                    // The count moves in step with the new state; for example, 10 followers while
                    // followed becomes 9 after flipping to not followed.
                    story.setFollowerCount(story.getFollowerCount() + 1);
                    likedView.setTextColor(Color.parseColor("#F48024"));
                    if (likeTitleView != null) {
                        likeTitleView.setTextColor(Color.parseColor("#F48024"));
                    }
                } else {
                    followText.setText(R.string.theo_doi);
                    story.setFollowerCount(story.getFollowerCount() - 1);
                    likedView.setTextColor(Color.BLACK);
                    if (likeTitleView != null) {
                        likeTitleView.setTextColor(Color.BLACK);
                    }
                }

                likedView.setText(String.valueOf(story.getFollowerCount()));
            }
        }
    }


    /**
     * Stores the list as one Gson JSON array under the fixed entry "task list", in a private
     * preferences file named by key. apply writes in the background, so a later read in this
     * process already sees the new value.
     */
    public final void saveViewingHistory(String key, ArrayList<ChatMessage> tasks) {
        // Save the viewing history to SharedPreferences as JSON
        SharedPreferences prefs = getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(tasks);
        editor.putString("task list", json);
        editor.apply();
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The gesture callbacks other than onFling exist only to satisfy the interface and report
     * nothing handled.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * All distances are in pixels. Flings drifting more than 250 vertically are ignored. A
     * leftward move over 120 with horizontal speed over 200 opens the chapter list, and the same
     * move rightward closes the screen. For example, start x 500, end x 300, drift 40 and speed
     * 900 opens the chapter list. Any exception is logged and the fling reported unhandled.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        final int SWIPE_MIN_DISTANCE = 120;
        final int SWIPE_MAX_OFF_PATH = 250;
        final int SWIPE_THRESHOLD_VELOCITY = 200;

        try {
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                return false;
            } else {
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Before a story with an id has loaded, a leftward fling is still consumed but
                    // opens nothing.
                    if (story != null && story.getStoryId() != null && !story.getStoryId().isEmpty()) {
                        Intent intent = new Intent(this, ChapterListActivity.class);
                        intent.putExtra("storyId", story.getStoryId());
                        startActivity(intent);
                    }
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    finish();
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Feeds events that reach the activity itself into the detector and never consumes them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }


    /**
     * Runs normal dispatch first so the scroll view, WebView and buttons still receive every
     * event, then also feeds the detector, so a fling over any child view can still navigate.
     * Exceptions are logged and the event is reported unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }

        return false;
    }

    /**
     * Builds the style block for the page head. It declares a font loaded from the assets folder
     * by FileNames.fontFileName, then gives h1 and body black text on a light grey background,
     * 10px padding and a font size of FileNames.fontSize pixels; for example, 18 becomes
     * "font-size:18px". The result is stored in cssStyle.
     */
    public void loadStyles() {
        String fontRules = "@font-face {font-family: 'appfont';src: url(\"file:///android_asset/";
        fontRules = ViewUtils.appendStrings(ViewUtils.startBuilder(fontRules), FileNames.fontFileName, "\")}");

        String style = "<style type=\"text/css\">";
        style = ViewUtils.appendIntAndString(new StringBuilder().append(style).append(fontRules).append("h1,body{color:#")
                .append("000000").append(";background-color:#").append("F5F5F5").append(";font-size:"), FileNames.fontSize,
                "px;font-family:'appfont', sans-serif; padding: 10px;}</style>");
        cssStyle = style;
    }

    /**
     * Adds the share item that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_story_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }
}

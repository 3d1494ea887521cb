/*
 * Shows one news item as HTML in a web view. onCreate reads the item id and title from the
 * launching intent, builds cssStyle from the app font file and size, loads a placeholder page and
 * then starts getNewsDetail. The enqueued NewsStoryDetailCallback is given this activity, and
 * onNewsDetailLoaded feeds a response into showNewsDetail, which loads the item body through the
 * same htmlTemplate. Because both pages are formatted with cssStyle, it has to be built before
 * either of them. Every touch event also goes to a GestureDetector, so a fast rightward horizontal
 * fling closes the screen, as does the toolbar's up button.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.widget.ScrollView;
import android.widget.Toast;

import app.api.ApiService;
import app.listener.NewsStoryDetailCallback;
import app.listener.NewsStoryDetailWebClient;
import app.story.model.NewsDetailResponse;
import app.story.model.NewsItem;
import app.prefs.FileNames;
import app.ui.ViewUtils;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.views.ObservableWebView;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

public class NewsStoryDetailActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {

    public final String TAG = NewsStoryDetailActivity.class.getSimpleName();
    public ObservableWebView webView;
    public Toolbar toolbar;
    public NewsItem newsStory;
    public String newsId = "";
    public String newsTitle = "";
    public String htmlTemplate = "<html><head><link rel=\"stylesheet\" href=\"style1.css\" />%s</head><body>%s</body></html>";
    /**
     * Stays empty until onCreate fills it; a page formatted while it is empty has no inline style
     * block.
     */
    public String cssStyle = "";

    /**
     * Returns without change when the response or its data is null. Otherwise it stores the item,
     * replaces newsId with the item's own id, loads the wrapped body over the placeholder and sets
     * the toolbar title. If formatting or loading throws, the message is logged and the title is
     * still updated.
     */
    public final void showNewsDetail(NewsDetailResponse newsDetailResponse) {
        if (newsDetailResponse == null || newsDetailResponse.getData() == null) {
            return;
        }
        this.newsStory = newsDetailResponse.getData();
        if (this.newsStory == null) {
            return;
        }
        this.newsId = this.newsStory.getId();
        String detail = this.newsStory.getChitiet();
        try {
            // disable inline font sizes of the content
            if (detail != null) {
                // For example, font-size:20px becomes font-size-ignore:20px. The renderer skips
                // that as an unknown property, so the body size set in cssStyle applies instead.
                detail = detail.replace("font-size", "font-size-ignore");
            }
            // A null detail is formatted as the text null in the body.
            String html = String.format(htmlTemplate, cssStyle, detail);
            // With the asset folder as the base URL, the stylesheet, font and images named by
            // relative or asset paths can load; the encoding matches the UTF-8 text built above.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(this.newsStory.getTenTin());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent passedIntent = getIntent();
        // getStringExtra yields null when the extra is missing, which replaces the empty default;
        // that null id is then passed straight to getNewsDetail.
        this.newsId = passedIntent.getStringExtra("newsId");
        this.newsTitle = passedIntent.getStringExtra("newsTitle");
        this.setContentView(R.layout.activity_news_story_detail);
        // Declares the family 'appfont' from the asset file named by FileNames.fontFileName; the
        // body rule below names it first and falls back to sans-serif.
        String fontFace = ViewUtils.appendStrings(new StringBuilder()
                .append("@font-face {font-family: 'appfont';src: url(\"file:///android_asset/"), FileNames.fontFileName, "\")}");
        // Black text on white, with font-size in px from FileNames.fontSize. showNewsDetail
        // relies on this size once inline sizes are renamed.
        cssStyle = ViewUtils.appendIntAndString(new StringBuilder().append("<style type=\"text/css\">").append(fontFace).append("h1,body{color:#")
                .append("000000").append(";background-color:#").append("FFFFFF").append(";font-size:"), FileNames.fontSize,
                "px;font-family:'appfont', sans-serif;}</style>");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Once the toolbar is the support action bar, the getSupportActionBar calls below refer to
        // it. The intent title shows until showNewsDetail replaces it with the loaded one.
        this.setSupportActionBar(toolbar);
        //set title
        if (newsTitle != null) {
            this.getSupportActionBar().setTitle(newsTitle);
        }
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        try {
            // View lookup and settings sit in one try: a failure is logged and the load request
            // below is still sent.
            webView = (ObservableWebView) findViewById(R.id.observableWebView);
            // Fully transparent ARGB, so the layout's background shows behind the page.
            webView.setBackgroundColor(Color.parseColor("#00000000"));
            webView.setWebViewClient(new NewsStoryDetailWebClient(NewsStoryDetailActivity.this));
            webView.setHapticFeedbackEnabled(false);

            WebSettings settings = webView.getSettings();
            // Scripts are off, so the loaded HTML renders as static markup.
            settings.setJavaScriptEnabled(false);
            settings.setUseWideViewPort(true);
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setSaveFormData(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setSupportMultipleWindows(true);
            settings.setSupportZoom(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setAllowFileAccess(true);

            // Placeholder page: same style, with the asset preload image as the body, shown until
            // showNewsDetail loads the real content.
            String htmlString = String.format(htmlTemplate, cssStyle, "<img src=\"file:///android_asset/ic_preload.gif\" class=\"preload\">");
            webView.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // The request starts only after the web view is set up, because the result is loaded into
        // it.
        this.getNewsDetail(this.newsId);
        gestureDetector = new GestureDetector(this, this);
    }

    public GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            super.dispatchTouchEvent(ev);
            return gestureDetector.onTouchEvent(ev);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The report and share items handled below come from this menu.
        inflater.inflate(R.menu.menu_chapter_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            case R.id.menu_report_chapter_fail:
                // Only shows a toast; nothing is sent.
                Toast.makeText(this, "Thông báo tin lỗi.", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.menu_share_book:
                // Sharing needs a loaded item with both a non-empty title and a non-empty short
                // title; otherwise the press is consumed with no action.
                if (newsStory != null) {
                    String storyTitle = newsStory.getTenTin();
                    String storyDesc = newsStory.getShortTitle();
                    if (storyTitle != null && !storyTitle.isEmpty() && storyDesc != null && !storyDesc.isEmpty()) {
                        try {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_SUBJECT, storyTitle);
                            share.putExtra(Intent.EXTRA_TEXT, storyDesc);
                            // The chooser lets the user pick the receiving app; a RuntimeException
                            // from starting it is logged.
                            startActivity(Intent.createChooser(share, "Truyện siêu hay"));
                        } catch (RuntimeException rex) {
                            Log.d(TAG, String.format("_dev_debug_log_ : %s", rex.getMessage()));
                        }
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static entry through which a loaded response reaches showNewsDetail. That method touches the
     * web view and action bar, so this must run on the UI thread.
     */
    public static void onNewsDetailLoaded(NewsStoryDetailActivity activity, NewsDetailResponse response) {
        activity.showNewsDetail(response);
    }

    public void release() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * A new builder and service are made on each call. Below API 21 a spec with the listed TLS and
     * suite constants goes first, then ConnectionSpec.MODERN_TLS and ConnectionSpec.CLEARTEXT, and both 15-second values are set. On 21 and
     * up the builder is used without configureClient.
     */
    private void getNewsDetail(String newsId) {
        String baseUrl = "https://api.storyhub.example";
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // explicit TLS configuration for API levels below 21
        if (Build.VERSION.SDK_INT < 21) {
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec connectionSpec = specBuilder.build();

            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            okHttpBuilder.readTimeout(15L, TimeUnit.SECONDS);
            okHttpBuilder.connectTimeout(15L, TimeUnit.SECONDS);
            ConnectionSpec[] connSpecs = { connectionSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT };

            ViewUtils.configureClient(connSpecs, okHttpBuilder, retrofitBuilder);
        }
        // Attaches the base URL and builds the ApiService; below API 21 the builder has already
        // gone through configureClient.
        ApiService service = ViewUtils.createService(retrofitBuilder.baseUrl(baseUrl), ApiService.class);
        Call<NewsDetailResponse> call = service.getNewsDetail(newsId);
        // enqueue returns at once; the result arrives later in NewsStoryDetailCallback, which
        // holds this activity.
        call.enqueue(new NewsStoryDetailCallback(this));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Worked case: a swipe from (100,200) to (300,220) at 500 px/s gives diffX 200 and
            // diffY 20. That is horizontal, passes both thresholds and has a positive diffX, so
            // the activity finishes. The same swipe leftward returns true without finishing, and a
            // mostly vertical one returns false.
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // a fast swipe to the right closes the screen
                if (Math.abs(diffX) > 130 && Math.abs(velocityX) > 110) {
                    if (diffX > 0)
                        finish();
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception, such as one from a missing start event, is logged and the fling is
            // reported as unhandled.
            Log.d(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
    public boolean onTouchEvent(MotionEvent me) {
        // Events that no view consumed also reach the detector here; returning false leaves them
        // unhandled for the framework.
        gestureDetector.onTouchEvent(me);
        return false;
    }
}

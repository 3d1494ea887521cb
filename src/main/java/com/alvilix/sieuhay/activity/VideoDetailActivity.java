/*
 * Shows one video article. onCreate reads the list extras into an Article, shows a progress
 * overlay and a preload page in the WebView, then LoadStoryTask fetches and parses the article
 * page on a background thread. If the parsed article names a video page, LoadVideoSourceTask
 * fetches that page as well and extracts the playable source address. Either path ends in
 * loadStoryContent, which renders the final HTML and, when a video address exists, adds a
 * VideoView through playVideo. Both tasks share the contentLoader and sourceInfo fields:
 * doInBackground writes them and onPostExecute reads them on the main thread. A rightward fling,
 * the up button or the end of playback closes the screen, and onDestroy releases the player.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import beblue.com.truyensieuhaypronew.R;

import app.listener.VideoDetailWebViewClient;
import app.listener.VideoInfoListener;
import app.story.util.AppFlags;
import app.story.util.StoryPageParser;
import app.story.model.Article;
import app.prefs.FileNames;
import app.ui.ViewUtils;

import org.jsoup.nodes.Document;

public class VideoDetailActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, GestureDetector.OnGestureListener
{
    public static final String TAG = VideoDetailActivity.class.getSimpleName();

    public Toolbar toolbar;
    public LinearLayout videoContainer;
    public GestureDetector gestureDetector;
    public WebView webView;
    public MediaController mediaController;
    /**
     * There are five slots. The style block goes in the head; the body takes the title, an
     * always-empty slot, the author/date line and then the main content, which is either the
     * preload image or the article body.
     */
    public String htmlTemplate = "<html><head><link rel=\"stylesheet\" href=\"style.css\" />%s</head><body>%s%s%s%s</body></html>";
    /**
     * Stays empty until buildCssStyle runs.
     */
    public String cssStyle = "";
    public VideoView videoView;
    public FrameLayout progressOverlay;
    public Article story;
    public NestedScrollView scrollView;
    /**
     * Raw pixel size of the default display. The width sizes embedded iframes and the height sizes
     * the video view.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Each task creates a new parser before fetching, so onPostExecute uses the parser of the task
     * that just ran.
     */
    public StoryPageParser contentLoader;
    /**
     * Holds the last fetched document; a fetch that throws leaves the previous value in place.
     */
    public Document sourceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        Intent intent = getIntent();
        String id = intent.getStringExtra("storyId");
        String thumb = intent.getStringExtra("storyImage");
        String userName = intent.getStringExtra("userName");
        String description = intent.getStringExtra("description");
        String publisher = intent.getStringExtra("publisher");
        String timeUp = intent.getStringExtra("timeUp");
        // Title, author and tag come only from the extras. The loaded page later overwrites the
        // description, date, content and video address.
        story = new Article();
        // The caller (CategoryFragment, video categories) sends the story-list extras; a video
        // item's StoryNameK is the address of its page.
        story.setUrl(intent.getStringExtra("StoryNameK"));
        story.setUrlThumb(intent.getStringExtra("StoryImage"));
        story.setTitle(intent.getStringExtra("StoryName"));
        story.setDescription(intent.getStringExtra("description"));
        story.setAuthorName(intent.getStringExtra("StoryAuthor"));
        story.setDateCreated(intent.getStringExtra("StoryUpdateTime"));
        story.setTagName(intent.getStringExtra("StoryTheLoai"));
        setContentView(R.layout.activity_video_detail);
        progressOverlay = (FrameLayout) findViewById(R.id.progress_overlay);
        // Hidden right here when there is nothing to load, or in loadStoryContent when no video
        // address is found. On the video path it stays visible.
        progressOverlay.setVisibility(View.VISIBLE);
        this.supportStartPostponedEnterTransition();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if (story != null) {
            this.getSupportActionBar().setTitle("");
        }
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Runs before buildCssStyle, so the preload page is built while cssStyle is still empty
        // and has no style block.
        this.setupWebView(webView);
        buildCssStyle();
        gestureDetector = new GestureDetector(this, this);
        // Loading needs AppFlags.enabled and a non-empty page address; otherwise only the preload
        // page remains.
        if (AppFlags.enabled && story != null && story.getUrl() != null && !story.getUrl().isEmpty()) {
            new LoadStoryTask().execute(story.getUrl());
        } else {
            // Nothing to load, so no video frame will come to hide the overlay.
            progressOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * First stage: downloads the article page passed as the single parameter.
     */
    private class LoadStoryTask extends AsyncTask<String, String, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params)
        {
            try {
                contentLoader = new StoryPageParser();
                // Assigned on the background thread; AsyncTask makes the value visible to
                // onPostExecute on the main thread.
                sourceInfo = contentLoader.fetchDocument(params[0]);
            } catch (Exception ex) {
                // A failure is only logged. The task still completes and onPostExecute runs with
                // whatever sourceInfo holds.
                Log.e("Error", ex.getMessage());
                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // The parsed result supplies the fields the list did not carry, while the title and
            // author from the extras are kept.
            Article filledArticle = contentLoader.parseStoryDetail(sourceInfo);
            story.setDescription(filledArticle.getDescription());
            story.setDateCreated(filledArticle.getDateCreated());
            story.setContent(filledArticle.getContent());
            story.setUrlVideo(filledArticle.getUrlVideo());
            // A non-empty address here names a page rather than a stream, so a second fetch
            // resolves it before rendering. loadStoryContent runs exactly once on either path.
            if (story.getUrlVideo() != null && !story.getUrlVideo().isEmpty()) {
                new LoadVideoSourceTask().execute(story.getUrlVideo());
                return;
            }
            loadStoryContent(story);
        }

    }

    /**
     * Second stage: fetches the video page found in the article and pulls the playable source
     * address out of it.
     */
    private class LoadVideoSourceTask extends AsyncTask<String, String, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params)
        {

            try {
                contentLoader = new StoryPageParser();
                // If this throws, sourceInfo still holds the article page from the first stage,
                // and getSourceSrc then runs on that document.
                sourceInfo = contentLoader.fetchDocument(params[0]);
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());
                ex.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            String videoUrl = contentLoader.getSourceSrc(sourceInfo);
            // Replaces the page address with the extracted source address, which playVideo later
            // plays.
            story.setUrlVideo(videoUrl);
            loadStoryContent(story);
        }

    }

    /**
     * Setup WebView for displaying HTML content
     */
    public void setupWebView(WebView view)
    {
        try {
            // Looks up the scroll view and WebView and stores them in the fields that
            // loadStoryContent uses later.
            scrollView = (NestedScrollView) findViewById(R.id.scrollView);
            webView = (WebView) findViewById(R.id.webView);
            String fullContent;
            // Load preload page
            String sections;
            String title = "";
            String sources = "";
            sources = String.format("<img src=\"file:///android_asset/ic_preload.gif\">");
            // htmlText passes null through and String.format prints it as "null", so a missing
            // title, author or date shows that word on the preload page. loadStoryContent defaults
            // them to empty strings instead.
            title = String.format("<div id = \"id_title\"><h1>%s</h1></div>", htmlText(story.getTitle()));
            sections = String.format("<p>%s<i> - %s</i></p>", htmlText(story.getAuthorName()), htmlText(story.getDateCreated()));
            fullContent = String.format(htmlTemplate, cssStyle, title, "", sections, sources);
            // Fully transparent, so the layout behind the WebView shows around the HTML.
            webView.setBackgroundColor(Color.parseColor("#00000000"));
            // The asset base URL lets the relative style.css link resolve to the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", fullContent, "text/html", "UTF-8", null);
            webView.setWebViewClient(new VideoDetailWebViewClient(this));
            //Set webview properties
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setSaveFormData(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setSupportMultipleWindows(true);
            settings.setSupportZoom(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(false);
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }
    }

    /**
     * Escapes HTML special characters so that text from the extras or the page cannot add markup;
     * null stays null.
     */
    private static String htmlText(String text)
    {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Load html content and show in webview
     */
    public void loadStoryContent(final Article story)
    {
        try {
            // The single-space defaults keep the format calls below from printing "null" when the
            // page gives no description or content.
            String description = " ";
            String content = " ";
            String title = "";
            String sections = "";
            String dateCreated = "";
            if (story.getDescription() != null) {
                description = story.getDescription();
            }
            if (story.getContent() != null) {
                content = story.getContent();
            }
            // Spellings with the domain suffix are replaced before the bare spellings. If a bare
            // spelling went first, "Name.vn" would become "Bdp.vn". Replacement is case-sensitive,
            // so only the listed spellings change.
            description = description.replace("bongdaplus.vn", "Bdp");
            description = description.replace("BongDaPlus.vn", "Bdp");
            description = description.replace("BONGDAPLUS.VN", "Bdp");
            description = description.replace("Bongdaplus.vn", "Bdp");
            description = description.replace("Bongdaplus", "Bdp");
            description = description.replace("BONGDAPLUS", "Bdp");
            description = description.replace("BongDaPlus", "Bdp");
            description = description.replace("bongdaplus", "Bdp");

            // The description goes first, then the body. Every iframe gets a width in dp and a
            // height of 200 written right after its tag name; for example, 1080 px at density 3.0
            // gives width 360. Because they come first in the tag, these attributes take
            // precedence over any later width or height in the same tag under HTML parsing rules.
            String rawContent = String.format("%s%s", description, content).replace("<iframe", String.format("<iframe width=\"%s\" height=\"%s\"", (int) (screenWidth / getResources().getDisplayMetrics().density), 200));
            // Adds controls and autobuffer to each source element that ends with "></source>";
            // other source tags are left unchanged.
            String fullContent = rawContent.replace("></source>", "controls autobuffer></source>");
            // This second pass catches spellings in the article body, since the description was
            // already cleaned above.
            fullContent = fullContent.replace("bongdaplus.vn", "Bdp");
            fullContent = fullContent.replace("BongDaPlus.vn", "Bdp");
            fullContent = fullContent.replace("BONGDAPLUS.VN", "Bdp");
            fullContent = fullContent.replace("Bongdaplus.vn", "Bdp");
            fullContent = fullContent.replace("Bongdaplus", "Bdp");
            fullContent = fullContent.replace("BONGDAPLUS", "Bdp");
            fullContent = fullContent.replace("BongDaPlus", "Bdp");
            fullContent = fullContent.replace("bongdaplus", "Bdp");
            if (story.getTitle() != null) {
                title = story.getTitle();
            }
            title = String.format("<div id = \"id_title\"><h1>%s</h1></div>", htmlText(title));
            if (story.getAuthorName() != null) {
                sections = story.getAuthorName();
            }
            if (story.getDateCreated() != null) {
                dateCreated = story.getDateCreated();
            }
            // Example: author "A" and date "D" give <p>A<i> - D</i></p>; with both missing the
            // result is <p><i> - </i></p>.
            sections = String.format("<p>%s<i> - %s</i></p>", htmlText(sections), htmlText(dateCreated));
            String fullPage = String.format(htmlTemplate, cssStyle, title, "", sections, fullContent);
            Log.d(TAG, fullPage);
            // Reads the field, not the parameter. Both are the same Article when the method is
            // called from the tasks.
            if (this.story != null && this.story.getUrlVideo() != null && !this.story.getUrlVideo().isEmpty()) {
                playVideo(this.story.getUrlVideo());
            } else {
                if (videoContainer != null) {
                    videoContainer.setVisibility(View.GONE);
                }
                // No video frame will come to hide the overlay.
                progressOverlay.setVisibility(View.GONE);
            }
            // The final page replaces the preload page whether or not a video is played.
            webView.loadDataWithBaseURL("file:///android_asset/", fullPage, "text/html", "UTF-8", null);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    public void playVideo(String videoUrl)
    {
        // Looked up on each call, so the null set by releasePlayer does not block a later call.
        videoContainer = (LinearLayout) findViewById(R.id.llVideoView);
        try {
            if (videoContainer != null) {
                videoContainer.setVisibility(View.VISIBLE);
                // A new VideoView is added on every call; only releasePlayer empties the
                // container.
                videoView = new VideoView(VideoDetailActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / 3);
                params.weight = 1.0f;
                params.gravity = Gravity.CENTER;
                params.setMargins(0, 0, 0, 0);
                videoView.setLayoutParams(params);
                videoContainer.addView(videoView);
                mediaController = new MediaController(VideoDetailActivity.this);
                mediaController.setVisibility(View.VISIBLE);
                videoView.setMediaController(mediaController);
                // Reaching the end of the video finishes the activity through onCompletion.
                videoView.setOnCompletionListener(this);
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.requestFocus();
                videoView.start();
                videoView.setOnInfoListener(new VideoInfoListener(this));
            }
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
            // When setup throws, the container is hidden so no empty player area remains.
            if (videoContainer != null) {
                videoContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Converts using the display density and truncates the result: 16 dp at density 2.0 gives 32
     * px, and 10 dp at 1.5 gives 15 px.
     */
    public int dpToPx(int dp)
    {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        try {
            // The event reaches the views first, but their result is dropped and the detector's
            // answer is returned. This means flings are seen even over views that consume touches.
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
            return false;
        }
    }

    /**
     * Each field is set to null after release, so repeated calls do nothing more. The VideoView is
     * stopped last, after its container is emptied.
     */
    public void releasePlayer()
    {
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            videoContainer.destroyDrawingCache();
            videoContainer = null;
        }
        if (mediaController != null) {
            mediaController.removeAllViews();
            mediaController.destroyDrawingCache();
            mediaController = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.removeCallbacks(null);
            videoView.destroyDrawingCache();
            videoView = null;
        }
    }

    /**
     * Build CSS styles for the content
     */
    public void buildCssStyle()
    {
        String textColor;
        String backgroundColor;
        String fontName;
        String formatedFontStyle;
        String fontFaceDeclaration;
        // Light text on a dark background for both h1 and body, with the asset font declared as
        // 'appfont' and sans-serif as the fallback.
        textColor = "F5F5F5";
        backgroundColor = "333333";
        fontName = FileNames.fontFileName;
        fontFaceDeclaration = ViewUtils.appendStrings(ViewUtils.startBuilder("@font-face {font-family: 'appfont';src: url(\"file:///android_asset/"), fontName, "\")}");
        // FileNames.fontSize is read only here, so a changed size needs another call and a page
        // reload.
        formatedFontStyle = ViewUtils.appendIntAndString(new StringBuilder().append("<style type=\"text/css\">").append(fontFaceDeclaration).append("h1,body{color:#").append(textColor).append(";background-color:#").append(backgroundColor).append(";font-size:"), FileNames.fontSize, "px;font-family:'appfont', sans-serif;}</style>");
        cssStyle = formatedFontStyle;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        // Playing to the end closes the screen.
        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Runs after super.onDestroy, so playback stops only as the activity is torn down.
        releasePlayer();
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Only mostly-horizontal flings count. The distance must exceed 130 px and the speed
            // 110 px/s, and only rightward flings finish. Example: diffX 200, diffY 40, velocityX
            // 500 closes the screen; diffX -200 is consumed without closing; a larger diffY
            // returns false.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 130 && Math.abs(velocityX) > 110) {
                    if (diffX > 0) {
                        finish();
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            // Any exception returns false so that the touch stream carries on.
            Log.d(TAG, ex.getMessage());
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId()) {
            case android.R.id.home:
                // React to the up navigation
                supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Events that reach the activity itself are also fed to the detector; returning false
        // leaves them unconsumed.
        this.gestureDetector.onTouchEvent(event);
        return false;
    }
}

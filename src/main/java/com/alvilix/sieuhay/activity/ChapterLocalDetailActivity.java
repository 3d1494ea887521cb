/*
 * Shows one locally stored chapter at a time as a page of images inside an ObservableWebView.
 * onCreate reads the chapter name list, the selected index and the story name from the launching
 * Intent, and puts the list in ascending order. It then builds the fixed CSS block, wires the
 * next/prev buttons and the web view listeners, and calls showChapter. showChapter lists the files
 * in that chapter's storage folder, turns each into an img tag and loads the resulting HTML. The
 * listener classes read and write lastUpdate and loading, and change chapters, through the static
 * accessors at the bottom.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import beblue.com.truyensieuhaypronew.R;

import app.listener.ChapterLocalWebViewClient;
import app.listener.ChapterNameComparator;
import app.listener.ChapterNextClickListener;
import app.listener.ChapterPrevClickListener;
import app.listener.ChapterScrollListener;
import app.listener.ChapterTouchListener;
import app.prefs.FileNames;
import app.story.model.SimpleRecord;
import app.story.util.StorageHelper;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.views.ObservableWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ChapterLocalDetailActivity extends AppCompatActivity {
    public final String TAG = ChapterLocalDetailActivity.class.getSimpleName();

    public Toolbar toolbar;

    public LinearLayout ll_bottom_setting;

    public ImageButton btn_next, btn_prev;

    public ObservableWebView observableWebView;

    /**
     * Chapter names in reading order once onCreate has run; currentChapter and showChapter index
     * into this list. It comes from the Intent and may be null, in which case no title is set from
     * it.
     */
    public ArrayList<String> chapterLocalNameList;
    public int currentChapter = 0;
    public String storyName = "";
    /**
     * Two %s slots: the first takes the style block inside head, the second the page body. The
     * style.css link resolves against the asset base URL passed to loadDataWithBaseURL.
     */
    public String htmlTemplate = "<html><head><link rel=\"stylesheet\" href=\"style.css\" />%s</head><body>%s</body></html>";
    public String styleCss = "";

    /**
     * Read and written only through the static accessors below; nothing else in this class uses
     * lastUpdate or loading.
     */
    public long lastUpdate;
    public boolean loading = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // The cast expects the extra to have been stored as an ArrayList<String>; a missing extra
        // gives null, which the checks below allow for.
        chapterLocalNameList = (ArrayList<String>) intent.getSerializableExtra("chapterLocalNameList");
        currentChapter = intent.getIntExtra("currentChapter", 0);

        // Keep the chapters in ascending order and follow the selected chapter
        if (chapterLocalNameList != null && chapterLocalNameList.size() > 0) {
            // Taken before any reversal so the same chapter can be found again afterwards;
            // currentChapter must be a valid index here, or get throws IndexOutOfBoundsException.
            String oldChapterLocalName = chapterLocalNameList.get(currentChapter);
            // Only the first and last names set the order: "Chap 12" ... "Chap 3" gives 12 > 3, so
            // the list is treated as descending and reversed. Without digits that fit in an int
            // the order is kept as it came.
            try {
                // All non-digits are removed and the remaining digits joined, so "Vol 2 Chap 5"
                // parses as 25.
                int firstChapterNum = Integer.parseInt(chapterLocalNameList.get(0).replaceAll("\\D", ""));
                int lastChapterNum = Integer.parseInt(chapterLocalNameList.get(chapterLocalNameList.size() - 1).replaceAll("\\D", ""));
                if (firstChapterNum > lastChapterNum) {
                    Collections.reverse(chapterLocalNameList);
                }
            } catch (NumberFormatException e) {
                Log.d(TAG, e.toString());
            }
            // Finds the selected chapter again by name: with 10 names and index 2, a reversal
            // moves it to index 7.
            currentChapter = chapterLocalNameList.indexOf(oldChapterLocalName);
        }

        storyName = intent.getStringExtra("storyName");
        setContentView(R.layout.activity_chapter_local_detail);

        // Use toolbar to replace default
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (chapterLocalNameList != null && chapterLocalNameList.size() > currentChapter) {
            getSupportActionBar().setTitle(chapterLocalNameList.get(currentChapter));
        }

        // Enable the Up button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The font file is read from the app's assets under the family name 'appfont', which the
        // body rule below uses with sans-serif as fallback.
        String cssTmpl = "@font-face {" +
                "font-family: 'appfont';" +
                "src: url(\"file:///android_asset/" + FileNames.fontFileName + "\")" +
                "}";
        // Text colour and background are fixed here, and the font size is FileNames.fontSize in
        // px.
        String cssStr = "<style type=\"text/css\">" +
                cssTmpl +
                "h1,body{color:#" + "000000" + ";background-color:#" + "F5F5F5" + ";font-size:" + FileNames.fontSize + "px;font-family:'appfont', sans-serif;}" +
                "</style>";
        // Kept in a field because showChapter puts the same style block into every chapter page.
        styleCss = cssStr;

        ll_bottom_setting = (LinearLayout) findViewById(R.id.ll_bottom_setting);
        btn_next = (ImageButton) findViewById(R.id.btn_next);
        // Both buttons get listeners that hold this activity; showChapter hides each one at its
        // end of the list.
        btn_next.setOnClickListener(new ChapterNextClickListener(this));

        btn_prev = (ImageButton) findViewById(R.id.btn_prev);
        btn_prev.setOnClickListener(new ChapterPrevClickListener(this));

        //load data
        try {
            observableWebView = (ObservableWebView) findViewById(R.id.observableWebView);
            // The story name is HTML-escaped before insertion; this first page is followed by the
            // showChapter call at the end of onCreate, which loads the chapter page over it.
            String title = String.format("<div id = \"id_title\"><h1>%s</h1></div>", escapeHtml(storyName));
            String html = String.format(htmlTemplate, styleCss, title, "", "", "<img src=\"file:///android_asset/ic_preload.gif\">");

            // Alpha 00 makes the view itself fully transparent, so the visible background comes
            // from the page's CSS.
            observableWebView.setBackgroundColor(Color.parseColor("#00000000"));
            observableWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
            observableWebView.setWebViewClient(new ChapterLocalWebViewClient(this));

            observableWebView.setOnTouchListener(new ChapterTouchListener(this));
            observableWebView.setOnScrollChangedCallback(new ChapterScrollListener(this));
            observableWebView.setHapticFeedbackEnabled(false);

            // File access is on so img tags can point at absolute paths of files in local storage.
            WebSettings settings = observableWebView.getSettings();
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setSaveFormData(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setSupportMultipleWindows(true);
            settings.setSupportZoom(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }

        showChapter(currentChapter);
    }

    /**
     * Clamps the requested index into the list, shows or hides the buttons at each end, then
     * builds and loads the page. Example with 5 chapters: 7 becomes 4 and hides next; -2 becomes 0
     * and hides prev; with a single chapter both buttons are hidden.
     */
    public final void showChapter(int newChapter) {
        if(chapterLocalNameList != null && newChapter >= chapterLocalNameList.size() - 1) {
            newChapter = chapterLocalNameList.size() - 1;
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }

        if(newChapter <= 0) {
            newChapter = 0;
            btn_prev.setVisibility(View.GONE);
        } else {
            btn_prev.setVisibility(View.VISIBLE);
        }

        // After clamping this fails only for an empty list: size - 1 is -1, the second clamp sets
        // 0, and nothing is loaded.
        if(newChapter < chapterLocalNameList.size()) {
            String chapterName = chapterLocalNameList.get(newChapter);
            ArrayList<SimpleRecord> resultNames = new ArrayList<SimpleRecord>();

            // The folder path is derived by StorageHelper from the chapter and story names.
            String folderPath = StorageHelper.getStoragePath(chapterName, storyName);
            File chapterFolder = new File(folderPath);
            SimpleRecord simpleRecord = null;
            // Each plain file becomes one record holding the chapter name and its absolute path,
            // and subfolders are skipped. A missing or unreadable folder lists nothing.
            File[] fileEntries = chapterFolder.listFiles();
            for (final File fileEntry : fileEntries != null ? fileEntries : new File[0]) {
                if(fileEntry != null && fileEntry.isFile()) {
                    simpleRecord = new SimpleRecord();
                    simpleRecord.name = chapterName;
                    simpleRecord.value = fileEntry.getAbsolutePath();
                    resultNames.add(simpleRecord);
                }
            }

            // Page order is set by ChapterNameComparator over these records, not by listFiles,
            // whose order is unspecified.
            Collections.sort(resultNames, new ChapterNameComparator(this));

            String body = "";
            if(resultNames.size() > 0) {
                for (SimpleRecord images : resultNames) {
                    String imagesLink = images.value;
                    if(imagesLink == null) {
                        imagesLink = images.value;
                    }
                    // Each record adds one img tag whose src is the file's absolute path, with src
                    // and alt escaped; ViewUtils.startBuilder is seeded with the body built so
                    // far.
                    body = ViewUtils.startBuilder(body).append(String.format("<img src='%s' alt='%s - Upload bởi hamtruyen.com'/>", escapeHtml(imagesLink), escapeHtml(images.name))).toString();
                }
            } else {
                // An empty or missing folder still yields one img tag, using the escaped story
                // name for both src and alt.
                body = body + ViewUtils.startBuilder(body).append(String.format("<img src='%s' alt='%s - Upload bởi hamtruyen.com'/>", escapeHtml(storyName), escapeHtml(storyName))).toString();
            }

            try {
                // Only the style block and the images fill the template, so the story-title
                // heading from onCreate is not part of this page.
                String html = String.format(htmlTemplate, styleCss, body);
                observableWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
            } catch (Exception ex) {
                // A failed load is only logged; the toolbar title below is still updated.
                Log.d(TAG, ex.getMessage());
            }

            if(getSupportActionBar() != null) {
                getSupportActionBar().setTitle(chapterName);
            }
        }
    }

    /**
     * TextUtils.htmlEncode escapes angle brackets, ampersands and quotes; null passes through as
     * null, which String.format prints as the text null.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    // Accessors used by the listener classes
    public static long getLastUpdate(ChapterLocalDetailActivity activity) {
        return activity.lastUpdate;
    }

    /**
     * Returns the value it stored so a caller can set and use it in one expression; setLoading
     * does the same.
     */
    public static long setLastUpdate(ChapterLocalDetailActivity activity, long lastUpdate) {
        activity.lastUpdate = lastUpdate;
        return lastUpdate;
    }

    public static void showChapter(ChapterLocalDetailActivity activity, int newChapter) {
        activity.showChapter(newChapter);
    }

    public static boolean setLoading(ChapterLocalDetailActivity activity, boolean loading) {
        activity.loading = loading;
        return loading;
    }

    public static boolean isLoading(ChapterLocalDetailActivity activity) {
        return activity.loading;
    }

    public void releaseResources() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button is handled here, closing the screen with
        // supportFinishAfterTransition; other items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        supportFinishAfterTransition();
        return true;
    }
}

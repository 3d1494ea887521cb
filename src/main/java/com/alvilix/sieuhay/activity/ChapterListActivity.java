/*
 * Shows one story's chapter list, fetched from the chapter API with Retrofit, and records which
 * chapters the reader opens. onCreate restores the history, points MainActivity.readHistory at it
 * and requests the first 30 chapters. applyChapterResponse merges each response: it marks read and
 * bought chapters, builds a recently-read section and passes both lists to ChapterAdapter. A tap
 * moves the chapter to the end of the history, saves it and opens ChapterDetailActivity. onResume
 * either reloads every loaded page or re-syncs the shared history, and a rightward fling closes
 * the screen.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.adapter.ChapterAdapter;
import app.api.ApiService;
import app.listener.ChapterListCallback;
import app.listener.ChapterListEndlessScrollListener;
import app.listener.ChapterListQueryListener;
import app.listener.ChapterListReloadListener;
import app.listener.ChapterListResultListener;
import app.listener.ChapterListSearchListener;
import app.listener.ChapterListSortListener;
import app.story.model.BaseModel;
import app.story.model.ChapterListResponse3;
import app.story.model.ChapterSummary;
import app.story.model.Story;
import app.story.model.TextItem;
import app.prefs.EndlessScrollListener;

import okhttp3.TlsVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import okhttp3.ConnectionSpec;
import okhttp3.CipherSuite;

/**
 * Lists a story's chapters from the API in pages of 30 and keeps a per-story read history in
 * SharedPreferences. The history list is shared with MainActivity through
 * MainActivity.readHistory.
 */
public class ChapterListActivity extends AppCompatActivity
        implements
            GestureDetector.OnGestureListener, ChapterAdapter.ChapterListener {

    public final String TAG = ChapterListActivity.class.getSimpleName();
    /**
     * Added to the RecyclerView in onCreate; ChapterListEndlessScrollListener receives this
     * activity and its layout manager so scrolling can drive paging.
     */
    public EndlessScrollListener scrollListener;
    public Toolbar toolbar;
    public SearchView searchView;
    public ImageButton backButton;
    public ImageButton sortButton;
    public RecyclerView recyclerView;
    public ChapterAdapter adapter;
    public GestureDetector gestureDetector;
    public Story story;
    /**
     * chapters holds every chapter loaded so far, in API order, and is null until the first
     * non-empty response. sectionItems holds up to three recently read chapters, framed by two
     * TextItem headers when it is not empty.
     */
    public ArrayList<BaseModel> chapters, sectionItems;
    /**
     * Ordered oldest first: onItemClick appends the opened chapter at the end, so the newest read
     * is always the last entry.
     */
    public ArrayList<ChapterSummary> readHistory = new ArrayList<>();
    /**
     * Used both as the SharedPreferences file name and as the key prefix for the history entries;
     * onCreate replaces it with this prefix plus the story id.
     */
    public String historyPrefName = "History chapters shares preference - ";
    /**
     * page is the last loaded page index counted from 0, and -1 once an empty response shows that
     * everything is loaded. sortOrder is sent to the API as the order argument.
     */
    public int page = 0, sortOrder = 0;
    /**
     * Comma-separated ids of bought chapters; applyChapterResponse appends each response's bought
     * list to it and never resets it.
     */
    public String vipChapters = "";
    /**
     * Set when a request starts and cleared when applyChapterResponse runs.
     */
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The Story is built from the "storyId" extra only, and this id names both the history
        // file and every request.
        story = new Story();
        story.setStoryId(intent.getStringExtra("storyId"));
        // Must be set before the history is read further down, or the history would be read from
        // the file without a story id.
        historyPrefName = "History chapters shares preference - " + story.getStoryId();
        setContentView(R.layout.activity_chapter_list);
        supportStartPostponedEnterTransition();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (story != null) {
                getSupportActionBar().setTitle(story.getStoryName());
            }
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("Tìm chương");
        searchView.setOnClickListener(new ChapterListSearchListener(this));
        searchView.setOnQueryTextListener(new ChapterListQueryListener(this));
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new ChapterListReloadListener(this));
        sortButton = (ImageButton) findViewById(R.id.ib_sort);
        sortButton.setSelected(sortOrder == 0);
        sortButton.setOnClickListener(new ChapterListSortListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_chapter_list);
        recyclerView.setHasFixedSize(false);
        // chapters is still null here; the list reaches the adapter later through updateChapters,
        // once a response arrives.
        adapter = new ChapterAdapter(chapters, this, false);
        adapter.listener = this;
        LinearLayoutManager layoutManager = ViewUtils.attachAdapter(recyclerView, adapter, this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new ChapterListEndlessScrollListener(this, recyclerView.getLayoutManager());
        recyclerView.addOnScrollListener(scrollListener);
        // Fed from dispatchTouchEvent and onTouchEvent, and delivers flings to onFling.
        gestureDetector = new GestureDetector(this, this);
        // Restore the read history, stored as id_TSH_name_TSH_vip_TSH_buyState
        String prefName = this.historyPrefName;
        ArrayList<String> items = new ArrayList<String>();
        SharedPreferences prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // With no stored count the loop is skipped and the history starts empty.
        int count = prefs.getInt("Count_" + prefName, 0);
        for (int i = 0; i < count; i++) {
            items.add(prefs.getString("StringValue_" + prefName + i, "Storybook"));
        }
        if (items.size() > 0) {
            for (String item : items) {
                String[] parts = item.split("_TSH_");
                String chapterId = item;
                String chapterName;
                int chapVip;
                int buyState;
                // A saved entry splits into four parts, and the third and fourth must parse as
                // integers, as saveHistory writes them. A string with fewer parts, such as the
                // "Storybook" default for a missing key, becomes the id, and the name, VIP flag
                // and buy state get defaults.
                if (parts != null && parts.length > 3) {
                    chapterId = parts[0];
                    chapterName = parts[1];
                    chapVip = Integer.parseInt(parts[2]);
                    buyState = Integer.parseInt(parts[3]);
                } else {
                    chapterName = "chapter x";
                    buyState = 0;
                    chapVip = 0;
                }
                ChapterSummary chapter = new ChapterSummary(chapterId, chapterName, chapVip, buyState);
                if (readHistory == null) {
                    readHistory = new ArrayList<>();
                }
                readHistory.add(chapter);
            }
        }
        // This passes the same list object, not a copy, so onResume later reads back whatever was
        // changed through MainActivity.readHistory.
        MainActivity.readHistory = readHistory;
        // The first request asks for page 1 with 30 chapters in the current sort order, with
        // reLoad set.
        loadChapters(story.getStoryId(), sortOrder, 1, 30, true);
    }

    @Override
    public void onItemClick(View view, int position, boolean buyed) {
        if (buyed) {
            return;
        }
        // Only ChapterSummary rows open a chapter; section headers and other BaseModel rows in the
        // adapter are ignored, as is a position beyond the adapter list.
        if (adapter != null && adapter.chapters != null
                && adapter.chapters.size() > position
                && adapter.chapters.get(position).getClass() == ChapterSummary.class) {
            // Lấy về thông tin của chapter
            ChapterSummary chapterSummary = (ChapterSummary) adapter.chapters.get(position);
            if (chapterSummary != null) {
                // Ẩn bàn phím
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(view1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Lưu thông tin của chapter mới vào sharepreference
                // để so sánh và hiển thị vào bộ lọc
                for (ChapterSummary fetchD : readHistory) {
                    if (fetchD != null && fetchD.getId().equals(chapterSummary.getId())) {
                        readHistory.remove(fetchD);
                        break;
                    }
                }
                readHistory.add(chapterSummary);
                MainActivity.readHistory = readHistory;
                saveHistory(this, historyPrefName, readHistory);
                // Store the ids of all VIP chapters of the story
                ArrayList<BaseModel> allChapters = this.chapters;
                ArrayList<String> allVipIds = new ArrayList<String>();
                if (allChapters != null && allChapters.size() > 0) {
                    for (BaseModel fetchM : allChapters) {
                        if (fetchM != null && fetchM.getClass() == ChapterSummary.class) {
                            ChapterSummary fetchC = (ChapterSummary) fetchM;
                            if (fetchC.getChapVip() == 1) {
                                allVipIds.add(fetchC.getId());
                            }
                        }
                    }
                }
                int i = 0;
                // One preference file shared by all stories; clear() drops the previous story's
                // ids, including indexes beyond the new count, before the current list is written.
                SharedPreferences prefs = this.getSharedPreferences("Vips chapters shares preference - ", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                // Written with the same Count_ and StringValue_ plus index key scheme that
                // saveHistory uses.
                editor.putInt(ViewUtils.concatStrings("Count_", "Vips chapters shares preference - "), allVipIds.size());
                for (String value : allVipIds) {
                    editor.putString(ViewUtils.buildPair("StringValue_", "Vips chapters shares preference - ").append(i).toString(), value);
                    i++;
                }
                // commit writes synchronously on the calling thread before the reader screen is
                // started.
                editor.commit();
                // Cập nhật trạng thái đã download của chapter vào adapter list
                // để hiển thị lên UI
                chapterSummary.setDownloaded(true);
                adapter.notifyItemRangeChanged(position, 1, null);
                // Mở View để đọc chapter (layer mới)
                Intent intent = new Intent(this, ChapterDetailActivity.class);
                // The reader receives the chapter id and its name as the title.
                intent.putExtra("currentChapter", chapterSummary.getId());
                intent.putExtra("chapterTitle", chapterSummary.getName());
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super runs first so the views still receive every touch; the detector then sees the same
        // event, and its result is what this method returns.
        try {
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float distanceY = e2.getY() - e1.getY();
            float distanceX = e2.getX() - e1.getX();
            // Only a mainly horizontal gesture is handled. It must move more than 130 px at more
            // than 110 px/s, and only a rightward one closes the screen: dx 200, dy 40, vx 300
            // finishes, while dx -200 is consumed and does nothing. Any exception, such as from a
            // missing start event, is logged and the fling is not consumed.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // swipe left ~ right
                if (Math.abs(distanceX) > 130.0F && Math.abs(velocityX) > 110.0F) {
                    if (distanceX > 0) {// swipe right ~ go back to prev activity
                        finish();
                    }
                }
                return true;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item finishes with the shared-element return transition, not a plain
            // finish.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The isReady flag triggers exactly one full reload and is cleared first. The page size
        // covers every page loaded so far, pages 1 to page + 1: page 3 gives 120, page 0 gives 30,
        // while -1 (everything loaded) gives 5000.
        if (MainActivity.isReady) {
            MainActivity.isReady = false;
            String storyId = story.getStoryId();
            // Reload every page loaded so far
            loadChapters(storyId, sortOrder, 1, (page > -1 ? (page + 1) * 30 : 5000), true);
        } else {
            // Without a reload, the history is re-synced from MainActivity.readHistory and saved. Walking it
            // from the newest entry, matching chapters are marked read and up to three distinct
            // ones are collected for the "recently read" section.
            ArrayList<ChapterSummary> mainHistory = MainActivity.readHistory;
            // With a null or empty shared history, nothing is saved and the adapter is not
            // refreshed.
            if (mainHistory != null && mainHistory.size() > 0) {
                // The field now refers to the same list object as MainActivity, so the next click
                // edits that shared list.
                readHistory = MainActivity.readHistory;
                saveHistory(this, historyPrefName, readHistory);
                ArrayList<BaseModel> allChapters = this.chapters;
                if (allChapters != null && allChapters.size() > 0) {
                    if (readHistory != null && readHistory.size() > 0) {
                        ArrayList<ChapterSummary> fetchS = new ArrayList<ChapterSummary>();
                        // The walk runs from newest to oldest. For each entry, the inner loop
                        // stops at the first chapter with that id, so each history entry marks at
                        // most one chapter. With history [A, B, C, D] all four matching chapters
                        // are marked read, and D, C, B fill the section.
                        for (int i = (readHistory.size() - 1); i >= 0; i--) {
                            for (BaseModel fetchM : allChapters) {
                                if (fetchM != null && fetchM.getClass() == ChapterSummary.class && readHistory.get(i) != null) {
                                    String fetchId = readHistory.get(i).getId();
                                    if (fetchId != null) {
                                        ChapterSummary fetchC = (ChapterSummary) fetchM;
                                        if (fetchId.equals(fetchC.getId())) {
                                            fetchC.setDownloaded(true);
                                            if (fetchS.size() < 3) {
                                                // Skips an id that is already in the section, so
                                                // duplicate history entries cannot take two of the
                                                // three places.
                                                boolean flag = true;
                                                if (fetchS.size() > 0) {
                                                    for (ChapterSummary checkSC : fetchS) {
                                                        if (checkSC.getId() != null) {
                                                            if (checkSC.getId().equals(fetchId)) {
                                                                flag = false;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (flag) {
                                                    fetchS.add(fetchC);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // sectionItems is only rebuilt when both lists are non-empty; otherwise
                        // the adapter gets whatever section it had before.
                        sectionItems = new ArrayList<BaseModel>(fetchS);
                        if (sectionItems != null && sectionItems.size() > 0) {
                            sectionItems.add(0, new TextItem("Chương mới nhất đã đọc"));
                            sectionItems.add(new TextItem("Toàn bộ chương"));
                        }
                    }
                    if (adapter != null) {
                        // Pushes the full list and the section to the adapter so the read marks
                        // and the new section show.
                        adapter.updateChapters(this.chapters, sectionItems, false);
                    }
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public final void loadChapters(String id, int order, int pageNumber, int pageSize, boolean reLoad) {
        // The flag stays true until applyChapterResponse clears it.
        loading = true;
        //create retrofit builder
        final Retrofit.Builder builder = new Retrofit.Builder();
        // Below API 21 the client gets a custom TLS spec (TLS 1.0 to 1.2 with the listed cipher
        // suites), tried alongside MODERN_TLS and CLEARTEXT, plus 15-second connect and read
        // timeouts. On API 21 and above the builder goes to createService with no client set up
        // here.
        if (Build.VERSION.SDK_INT < 21) {
            // Configure secured connection for API < 21
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(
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
            );
            ConnectionSpec cs = specBuilder.build();
            final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            httpClientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
            ViewUtils.configureClient(new ConnectionSpec[]{cs, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, httpClientBuilder, builder);
        }
        //Call to create object from the service class
        ApiService service = (ApiService) ViewUtils.createService(builder
                        .baseUrl("https://api.example"), ApiService.class);
        Call<ChapterListResponse3> callRequest;
        // A logged-in user with a non-empty id gets the authenticated endpoint, which also takes
        // the user id and a string that starts with "Bearer " and is completed by
        // ViewUtils.appendMessage from the current user. Anyone else gets the public listChapters
        // endpoint.
        if (MainActivity.currentUser != null && MainActivity.currentUser.getId() != null && !MainActivity.currentUser.getId().isEmpty()) {
            final StringBuilder builderSb = ViewUtils.startBuilder("Bearer ");
            callRequest = service.listLoggedChapters(MainActivity.currentUser.getId(), id, pageNumber, pageSize, order, ViewUtils.appendMessage(MainActivity.currentUser, builderSb));
        } else {
            callRequest = service.listChapters(id, pageNumber, pageSize, order);
        }
        // The request runs asynchronously; ChapterListCallback gets the activity and the same
        // arguments, so the response can be handled with the request that produced it.
        callRequest.enqueue(new ChapterListCallback(this, id, order, pageNumber, pageSize, reLoad));
    }

    /**
     * The reload button (ib_back) beside the search view: loads every page loaded so far again, as
     * onResume does, so the whole list shows after a search.
     */
    public void reload() {
        loadChapters(story.getStoryId(), sortOrder, 1, (page > -1 ? (page + 1) * 30 : 5000), true);
    }

    // Getter and setter for sortOrder
    public static int getSortOrder(ChapterListActivity activity) {
        return activity.sortOrder;
    }

    /**
     * Sets the field and returns the value just set.
     */
    public static int setSortOrder(ChapterListActivity activity, int sortOrder) {
        activity.sortOrder = sortOrder;
        return sortOrder;
    }

    /**
     * Static entry point that forwards to loadChapters on the given activity.
     */
    public static void loadChaptersFor(ChapterListActivity activity, String id, int order, int pageNumber, int pageSize, boolean reLoad) {
        activity.loadChapters(id, order, pageNumber, pageSize, reLoad);
    }

    /**
     * Applies one chapter-list response to the activity. A body with data updates the bought
     * states, the read marks, the history, the chapter list and the section. An empty page marks
     * the end of paging, and a null body with reLoad set goes to device registration.
     */
    public static void applyChapterResponse(final ChapterListActivity activity, ChapterListResponse3 body,
                                             String id, int order, int pageNumber, int pageSize, boolean reLoad) {
        // Cleared first so that every outcome, including a null body, allows the next request.
        activity.loading = false;
        if (body != null) {
            if (body.getData() != null && activity.adapter != null) {
                ArrayList<ChapterSummary> chapterSummaries = body.getData().getChapters();
                // Bought ids from all responses so far are split on commas, and every chapter in
                // this page whose id appears among them gets buy state 1.
                activity.vipChapters += body.getData().getBoughtList();
                if (chapterSummaries != null && activity.vipChapters != null && activity.vipChapters.length() > 0) {
                    ArrayList<String> vipArr = new ArrayList<String>(Arrays.asList(activity.vipChapters.split(",")));
                    for (ChapterSummary cv : chapterSummaries) {
                        if (vipArr.contains(cv.getId())) {
                            cv.setBuyState(1);
                        }
                    }
                }
                if (chapterSummaries != null && chapterSummaries.size() > 0) {
                    if (activity.readHistory != null && activity.readHistory.size() > 0) {
                        boolean hasChanges = false;
                        // For each history entry, the first matching chapter in this page is
                        // marked read, and its VIP flag, name and buy state are copied into the
                        // entry. Only a VIP or buy-state change sets hasChanges, so a name-only
                        // update is not saved now.
                        for (ChapterSummary history : activity.readHistory) {
                            for (ChapterSummary fetchC : chapterSummaries) {
                                if (fetchC != null && fetchC.getId() != null && history != null
                                        && history.getId() != null && fetchC.getId().equals(history.getId())) {
                                    fetchC.setDownloaded(true);
                                    if (fetchC.getChapVip() != history.getChapVip()) {
                                        history.setChapVip(fetchC.getChapVip());
                                        hasChanges = true;
                                    }
                                    if (fetchC.getName() != history.getName()) {
                                        history.setName(fetchC.getName());
                                    }
                                    if (fetchC.getBuyState() != history.getBuyState()) {
                                        history.setBuyState(fetchC.getBuyState());
                                        hasChanges = true;
                                    }
                                    break;
                                }
                            }
                        }
                        if (hasChanges) {
                            MainActivity.readHistory = activity.readHistory;
                            activity.saveHistory(activity, activity.historyPrefName, MainActivity.readHistory);
                        }
                        // Unlike onResume, the section takes the three newest history entries
                        // whether or not they appear in this page, and marks each of them read.
                        ArrayList<ChapterSummary> fetchS = new ArrayList<ChapterSummary>();
                        for (int i = (activity.readHistory.size() - 1); i >= 0; i--) {
                            if (activity.readHistory.get(i) != null) {
                                activity.readHistory.get(i).setDownloaded(true);
                                fetchS.add(activity.readHistory.get(i));
                                if (fetchS.size() >= 3) {
                                    break;
                                }
                            }
                        }
                        activity.sectionItems = new ArrayList<BaseModel>(fetchS);
                    }
                    // Chỉ load danh sách chương lần đầu
                    // Load thêm chỉ cập nhật thêm vào mảng
                    if (activity.page > 0 && activity.chapters != null && chapterSummaries.size() <= 30) {
                        activity.chapters.addAll(new ArrayList<BaseModel>(chapterSummaries));
                    } else {
                        activity.chapters = new ArrayList<BaseModel>(chapterSummaries);
                    }
                    if (activity.sectionItems != null && activity.sectionItems.size() > 0) {
                        activity.sectionItems.add(0, new TextItem("Chương đã đọc"));
                        activity.sectionItems.add(new TextItem("Danh sách chương"));
                    }
                    if (activity.adapter != null) {
                        activity.adapter.updateChapters(activity.chapters, activity.sectionItems, false);
                    }
                } else {
                    // An empty page after chapters were loaded pins the adapter's itemCount to the
                    // rows it holds and sets page to -1. That -1 makes onResume and reload request
                    // 5000 chapters. page is only set when the adapter exists.
                    if (activity.chapters != null && activity.chapters.size() > 0
                            && (chapterSummaries == null || chapterSummaries.size() == 0)) {
                        // No more chapters: stop paging
                        if (activity.adapter != null) {
                            if (activity.adapter.chapters != null && activity.adapter.chapters.size() > 0) {
                                activity.adapter.itemCount = activity.adapter.chapters.size();
                                activity.adapter.notifyDataSetChanged();
                            }
                            activity.page = -1;
                        }
                    }
                }
            }
        } else {
            // With no body, a request made with reLoad set and a current user calls
            // MainActivity.registerDevice, and ChapterListResultListener receives the original
            // request arguments.
            if (reLoad) {
                if (MainActivity.currentUser != null) {
                    MainActivity.registerDevice(activity, "https://api.example", MainActivity.currentUser.getTag(), MainActivity.androidId,
                            new ChapterListResultListener(activity, id, order, pageNumber, pageSize));
                }
            }
        }
    }

    /**
     * Writes each entry as id_TSH_name_TSH_vip_TSH_buyState under StringValue_ plus KEY_LABEL plus
     * its index, and the total under Count_ plus KEY_LABEL. onCreate reads those keys by plain
     * concatenation, so the ViewUtils helpers must build the same strings. Nothing is cleared, so
     * entries beyond a smaller new count stay in the file, but the count keeps them from being
     * read. Two entries give a count of 2 and indexes 0 and 1.
     */
    public final void saveHistory(Context context, String KEY_LABEL, ArrayList<ChapterSummary> readHistory) {
        ArrayList<String> items = new ArrayList<String>();
        for (ChapterSummary cV : readHistory) {
            items.add(cV.getId() + "_TSH_" + cV.getName() + "_TSH_" + cV.getChapVip() + "_TSH_" + cV.getBuyState());
        }
        SharedPreferences prefs = context.getSharedPreferences(KEY_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(ViewUtils.concatStrings("Count_", KEY_LABEL), items.size());
        int i = 0;
        for (String value : items) {
            editor.putString(ViewUtils.buildPair("StringValue_", KEY_LABEL).append(i).toString(), value);
            i++;
        }
        editor.commit();
    }
}

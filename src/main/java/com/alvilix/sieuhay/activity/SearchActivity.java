/*
 * Searches stories by keyword. An autocomplete box offers past searches, or a fixed starter list
 * when none are stored, and each search goes through Retrofit. showSearchResults then fills a
 * RecyclerView adapter with the returned stories. The search history is a JSON list in
 * SharedPreferences, read in onCreate and written back in onDestroy; showSearchResults moves each
 * query that returns stories to the end of the list and caps it at 100 entries. performSearch and
 * showSearchResults are static and take the activity as an argument. Tapping a result opens
 * StoryDetailActivity with the story's fields as extras, and a rightward fling closes the screen.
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.adapter.SearchAdapter;
import app.api.ApiService;
import app.listener.SearchEditorActionListener;
import app.listener.SearchResponseCallback;
import app.listener.StringListTypeToken;
import app.story.model.BaseModel;
import app.story.model.Story;
import app.story.model.StoryListResponse;
import app.ui.ViewUtils;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * Acts as the adapter's item-click listener, set in onCreate, and as the gesture listener for its
 * own detector.
 */
public class SearchActivity extends AppCompatActivity implements GestureDetector.OnGestureListener,
SearchAdapter.OnItemClickListener{

    public final String tag = SearchActivity.class.getSimpleName();

    public AutoCompleteTextView searchBox;
    /**
     * The text of the latest search. performSearch sets it, and showSearchResults reads it for the
     * history and the not-found toast.
     */
    public String query;
    /**
     * Stays null until the first response with data; onItemClick reads the story at the clicked
     * position from it.
     */
    public ArrayList<BaseModel> searchResults;

    // Provide the adapter for the recycler view.
    public SearchAdapter adapter;

    /**
     * Oldest query first and newest last. onCreate replaces it with the stored list.
     */
    public ArrayList<String> searchHistory = new ArrayList<>();

    public RecyclerView recyclerView;

    public RelativeLayout progressBar;

    public GestureDetector detector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The preference file name and the key below must match the ones onDestroy writes, or the
        // history is lost between visits.
        SharedPreferences prefs = getSharedPreferences("history search key for share preferences", MODE_PRIVATE);

        Gson gson = new Gson();
        String json = prefs.getString("task list", null);
        // Lấy ra ArrayList
        searchHistory = gson.fromJson(json, new StringListTypeToken(this).getType());
        if (null == searchHistory) { // Nếu chưa có thì tạo mới
            searchHistory = new ArrayList<>();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewUtils.setupToolbar(this, toolbar, R.string.tim_truyen, true, true).setDisplayShowTitleEnabled(true);

        progressBar = findViewById(R.id.fl_progressBar_first_load);
        // The progress bar starts hidden. Every use is null-checked, so the layout may omit it.
        if(progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }

        searchBox = findViewById(R.id.search_box);
        // A threshold of 1 shows suggestions after one typed character.
        searchBox.setThreshold(1);
        // These starter terms are used only when there is no stored history.
        List<String> defaultSearchHistory = new ArrayList<>();
        String search1 = "on thuy an hiep truyen";
        defaultSearchHistory.add(search1);
        String search2 = "dau pha thuong khung";
        defaultSearchHistory.add(search2);
        String search3 = "ba dao";
        defaultSearchHistory.add(search3);
        String search4 = "one piece";
        defaultSearchHistory.add(search4);
        String search5 = "yeu than ky";
        defaultSearchHistory.add(search5);
        String search6 = "cao thu do thi";
        defaultSearchHistory.add(search6);
        String search7 = "phong van";
        defaultSearchHistory.add(search7);
        String search8 = "thien long bat bo";
        defaultSearchHistory.add(search8);

        // When history exists, longList is the same object as searchHistory. The starter terms go
        // into a fresh list instead, so they never enter the saved history.
        List<String> longList = searchHistory;
        // khi mới vô ứng dụng in ra từ khóa ban đầu
        if(longList==null || longList.size()==0){
            longList = new ArrayList<>();
            for(String item_param : defaultSearchHistory){
                longList.add(item_param);
            }
        }
        // Tạo thêm môt biến de dao nguoc dl
        ArrayList<String> longList_1 = new ArrayList<>(longList);
        Collections.reverse(longList_1);
        // Initialize a new array adapter using string type arraylist
        ArrayAdapter<String> arrayAdapter_1 = new ArrayAdapter<>(
                SearchActivity.this,
                android.R.layout.select_dialog_item,
                longList_1
        );
        // set the adapter to the autocomplete tv to the arrayAdapter_1 of strings
        searchBox.setAdapter(arrayAdapter_1);
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchBox.requestFocus();

        recyclerView = findViewById(R.id.rv_recycler_search);
        recyclerView.setHasFixedSize(false);
        // searchResults is still null here, and the adapter's items are replaced later by
        // showSearchResults.
        adapter = new SearchAdapter(searchResults, this);
        adapter.listener = this;
        LinearLayoutManager layoutManager =
                ViewUtils.attachAdapter(recyclerView, adapter, this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        detector = new GestureDetector(this,this);
    }

    /**
     * Saves the history as JSON under the same file and key that onCreate reads; apply writes it
     * in the background.
     */
    @Override
    public void onDestroy() {
        SharedPreferences sharedPrefs = getSharedPreferences("history search key for share preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(searchHistory);
        editor.putString("task list", json);
        editor.apply();
        super.onDestroy();
        onSearchDismissed();
    }

    /**
     * An empty box is not rejected and is sent as it is. A non-empty query of one or two
     * characters gets the shortness error; for example, "ab" stops and "abc" searches.
     */
    public static void performSearch(SearchActivity searchActiv) {
        searchActiv.searchBox.setError(null);
        boolean cancel = false;
        View focusView = null;
        searchActiv.query = searchActiv.searchBox.getText().toString();
        if (!TextUtils.isEmpty(searchActiv.query)) {
            if (!(searchActiv.query != null && searchActiv.query.length() > 2)) {
                searchActiv.searchBox.setError(searchActiv.getString(R.string.error_invalid_key_search_shortness));
                focusView = searchActiv.searchBox;
                cancel = true;
            }
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Closes the suggestion list before the request starts.
            searchActiv.searchBox.dismissDropDown();
            SearchAdapter adapter = searchActiv.adapter;
            String keyWord = searchActiv.query;
            // The progress bar stays visible until showSearchResults hides it.
            if(searchActiv.progressBar!=null){
                searchActiv.progressBar.setVisibility(View.VISIBLE);
            }
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Enable TLS 1.1/1.2 on pre-Lollipop devices
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below Lollipop only: a spec limited to TLS 1.0 to 1.2 with a fixed cipher list,
                // placed ahead of MODERN_TLS and CLEARTEXT, plus 15-second read and connect
                // timeouts. Newer devices keep the builder's defaults.
                ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
                specBuilder.supportsTlsExtensions(true);
                specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
                specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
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
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
                ConnectionSpec spec = specBuilder.build();

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
                clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
                ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, clientBuilder, retrofitBuilder);
            }
            ApiService service = ViewUtils.createService(
                    retrofitBuilder.baseUrl("https://reader-backend.example"),
                    ApiService.class);
            // The call is asynchronous. The callback receives the activity and the adapter that
            // were captured above.
            service.searchStories(keyWord, 1, 100)
                    .enqueue(new SearchResponseCallback(searchActiv, adapter));
        }
    }

    /**
     * Hides the progress bar first, whatever the outcome. A null response or null data leaves both
     * the adapter and the history untouched and shows no toast.
     */
    public static void showSearchResults(SearchActivity searchActiv, SearchAdapter adapter, StoryListResponse response) {

        if(searchActiv.progressBar!=null){
            searchActiv.progressBar.setVisibility(View.GONE);
        }
        if (response != null && response.getData() != null) {
            String baseUrl = response.getData().getImageUrl();
            ArrayList<Story> stories = response.getData().getStories();
            int count = 1;
            if (stories != null && stories.size() > 0) {
                for (Story story : stories) {
                    // Each story's image field is rewritten in place to
                    // ViewUtils.buildPair(baseUrl, "/") followed by the original image value.
                    StringBuilder sb = ViewUtils.buildPair(baseUrl, "/").append(story.getStoryImage());
                    story.setStoryImage(sb.toString());
                }

                searchActiv.searchResults = new ArrayList<>(stories);

                // History changes only when a search returns at least one story. Removing and then
                // adding moves a repeated query to the end. Since one entry is added per call,
                // dropping index 0 keeps the list at 100 entries or fewer; for example, 101
                // entries become 100.
                if (null != searchActiv.searchHistory) {
                    // Kiem tra trong ArrayList truoc khi add
                    // Kiem tra xem da ton tai wa chua
                    if(searchActiv.searchHistory.contains(searchActiv.query)){
                        searchActiv.searchHistory.remove(searchActiv.query);
                    }
                    searchActiv.searchHistory.add(searchActiv.query);
                    // gioi han trong ArrayList
                    if (searchActiv.searchHistory.size() > 100) {
                        searchActiv.searchHistory.remove(0);
                    }
                }
            } else {
                // With no stories, the results are cleared and a toast names the query.
                searchActiv.searchResults = new ArrayList<>();
                String mess = String.format("Không tìm thấy '%s'",searchActiv.query);
                Toast.makeText(searchActiv, mess, Toast.LENGTH_SHORT).show();
            }
            if ( null != adapter) {
                if (null != searchActiv.searchResults && searchActiv.searchResults.size() > 0) {
                    adapter.items = searchActiv.searchResults;
                    if(adapter.items!=null && adapter.items.size()>0){
                        count += adapter.items.size();
                    }
                } else {
                    adapter.items = new ArrayList<>();
                }
                // itemCount is one more than the number of results, because count starts at 1; for
                // example, 5 stories give 6 and none gives 1. notifyDataSetChanged then redraws
                // the whole list.
                adapter.itemCount = count;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ignores clicks while there are no results. The keyboard is hidden through the currently
     * focused view, which replaces the passed-in view. Each result is cast to Story, because
     * showSearchResults fills searchResults from the response's stories.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (searchResults != null && searchResults.size() > 0) {
            // thu cach hide keyboard
            view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            Story item = (Story) searchResults.get(position);
            Intent intent = new Intent(SearchActivity.this, StoryDetailActivity.class);
            intent.putExtra("StoryId", item.getStoryId());
            intent.putExtra("StoryNameK", item.getStorySlug());
            intent.putExtra("StoryName", item.getStoryName());
            intent.putExtra("StoryImage", item.getStoryImage());
            intent.putExtra("IsFull", item.getFull());
            intent.putExtra("NameKLastChap", item.getLastChapterSlug());
            intent.putExtra("StoryTitleLastChap", item.getLastChapterTitle());
            intent.putExtra("StoryUpdateTime", item.getUpdateTime());
            intent.putExtra("StarRate", item.getStarRate());
            intent.putExtra("StoryView", item.getViews());
            intent.putExtra("StoryMark", item.getMark());
            intent.putExtra("NumberUserFollow", item.getFollowerCount());
            intent.putExtra("StoryId",item.getStoryId());
            intent.putExtra("StoryNameK", item.getStorySlug());
            intent.putExtra("StoryName", item.getStoryName());
            intent.putExtra("StoryImage", item.getStoryImage());
            intent.putExtra("IsFull", item.getFull());
            intent.putExtra("NameKLastChap", item.getLastChapterSlug());
            intent.putExtra("StoryTitleLastChap", item.getLastChapterTitle());
            intent.putExtra("StoryUpdateTime", item.getUpdateTime());
            intent.putExtra("StarRate", item.getStarRate());
            intent.putExtra("StoryView", item.getViews());
            intent.putExtra("StoryMark", item.getMark());
            intent.putExtra("NumberUserFollow", item.getFollowerCount());
            startActivity(intent);
        }
    }

    /**
     * Normal dispatch runs first so views still get the touch, and the detector's answer is
     * returned; exceptions are logged and return false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            super.dispatchTouchEvent(event);
            return detector.onTouchEvent(event);
        } catch (Exception ex) {
            Log.d(tag,ex.getMessage());
            return false;
        }
    }

    /**
     * Called at the end of onDestroy; it has no body.
     */
    public void onSearchDismissed(){
    }

    /**
     * Reports every event as not handled, whatever the detector does with it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }

    /**
     * Returns true without inflating anything, so this activity adds no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Same rule as in RegisterUserActivity: a mostly horizontal fling over 130 pixels at more than
     * 110 pixels per second closes the screen when it moves right. A leftward one still returns
     * true, and a vertical one returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float distanceY = e2.getY() - e1.getY();
            float distanceX = e2.getX() - e1.getX();
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (Math.abs(distanceX) > 130.0F
                        && Math.abs(velocityX) > 110.0F) {
                    if (distanceX > 0) {
                        finish();
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            Log.d(tag,ex.getMessage());
        }
        return false;
    }

    /**
     * The remaining gesture callbacks do nothing and report the event as not handled.
     */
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
    public void onLongPress(MotionEvent e) {
    }

    /**
     * The toolbar home arrow closes the screen with supportFinishAfterTransition; all other items
     * fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

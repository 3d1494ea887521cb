/*
 * Shows a vertical list of news items for one fixed category, loading them asynchronously from the
 * backend and opening a detail screen when an item is tapped. loadNews marks a request as in
 * flight and enqueues it; onNewsLoaded, a static entry point that takes the activity explicitly,
 * clears that state and either replaces or appends to newsList, depending on the page field. The
 * adapter shares newsList by reference and is told how many rows to show through its itemCount
 * field. Touch events are also fed to a gesture detector so that a rightward horizontal fling
 * closes the screen.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.adapter.NewsGridAdapter;
import app.api.ApiService;
import app.listener.NewsStoryCallback;
import app.listener.NewsStoryScrollListener;
import app.story.model.BaseModel;
import app.story.model.NewsItem;
import app.story.model.NewsListResponse;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class NewsStoryActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, NewsGridAdapter.OnNewsClickListener {
	public final String TAG = NewsStoryActivity.class.getSimpleName();
	/**
	 * Category requested on the first load in onCreate.
	 */
	public String categoryId = "5ac53d7215c3c712f4799ed0";
	/**
	 * Controls how onNewsLoaded merges results: 0 replaces the list, a positive value appends to
	 * it, and -1 is set once an empty page arrives after data already exists.
	 */
	public int page = 0;
	public ArrayList<BaseModel> newsList;
	public NewsGridAdapter adapter;
	public Toolbar toolbar;
	public FrameLayout progressBar;
	public RecyclerView recyclerView;
	public NestedScrollView scrollView;
	public GestureDetector gestureDetector;
	/**
	 * True from the moment loadNews starts a request until onNewsLoaded handles its response.
	 */
	public boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_story);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Use the toolbar as the action bar and set its title
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Tin tức");
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		progressBar = (FrameLayout) findViewById(R.id.fl_progressBar);
		if(progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		scrollView = (NestedScrollView) findViewById(R.id.scrollView);
		scrollView.setOnScrollChangeListener(new NewsStoryScrollListener(this));
		recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);
		// newsList is still null at this point; the adapter gets a real list only when
		// onNewsLoaded runs.
		adapter = new NewsGridAdapter(newsList, this);
		adapter.listener = this;
		LinearLayoutManager manager = ViewUtils.attachAdapter(recyclerView, adapter, this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);

		// The page field is reset to 0 so the first response replaces the list, even though the
		// request itself asks for page 1 with a limit of 30.
		page = 0;
		loadNews(categoryId, 1, 30);

		// The detector is created after the first load is enqueued, and it must exist before any
		// touch arrives, since dispatchTouchEvent uses it.
		gestureDetector = new GestureDetector(this, this);
	}

	public final void loadNews(String cateId, int pageIn, int limitIn){
		loading = true;
		if(progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}

		Retrofit.Builder builder =
				new Retrofit.Builder();
		// Older devices below API 21 get a custom client with a fixed TLS spec, followed by
		// MODERN_TLS and CLEARTEXT; newer devices use the builder without any client set here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Enable TLS 1.0 - 1.2 with a fixed set of cipher suites on older devices
			ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
			specBuilder.supportsTlsExtensions(true);
			specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
			specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
			ConnectionSpec spec = specBuilder.build();
			OkHttpClient.Builder mOkBuilder = new OkHttpClient.Builder();
			mOkBuilder.readTimeout(15L, TimeUnit.SECONDS);
			mOkBuilder.connectTimeout(15L, TimeUnit.SECONDS);
			ViewUtils.configureClient(new ConnectionSpec[] { spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT }, mOkBuilder, builder);
		}

		ApiService service = ViewUtils.createService(builder.baseUrl("https://api.khosachmoi.example"), ApiService.class);
		// The request runs asynchronously, and the callback is handed this activity so it can call
		// back into it with the result.
		service.listNews(cateId, pageIn, limitIn).enqueue(new NewsStoryCallback(this));
	}

	public static void startLoadNews(NewsStoryActivity activity, String cateId, int page, int limit) {
		activity.loadNews(cateId, page, limit);
	}

	public static void onNewsLoaded(NewsStoryActivity activity, NewsListResponse response) {
		// The loading flag and the spinner are cleared before the response is checked, so even a
		// null response ends the loading state.
		activity.loading = false;
		if(activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		if(response == null || response.getData() == null){
			return;
		}
		// The page is copied into a new list so later appends never change the response's own
		// collection.
		ArrayList<BaseModel> newsPage = response.getData().getNews() == null ? null : new ArrayList<BaseModel>(response.getData().getNews());
		if(newsPage != null && newsPage.size() > 0){
			// For example, with 30 items loaded and page 2, a 30-item response grows the shared
			// list to 60; with page 0 the list is replaced instead.
			if(activity.page >0 && activity.newsList != null) {
				ArrayList<BaseModel> temp = new ArrayList<>();
				temp.addAll(newsPage);
				activity.newsList.addAll(temp);
			}else{
				activity.newsList = new ArrayList<>(newsPage);
			}
		}else if(activity.newsList != null && activity.newsList.size() > 0 && newsPage != null && newsPage.size() == 0){
			if(activity.adapter != null){
				if(activity.adapter.items != null && activity.adapter.items.size() > 0){
					activity.adapter.itemCount = activity.adapter.items.size();
					activity.adapter.notifyDataSetChanged();
				}
				activity.page = -1;
				return;
			}
		}
		// The first response being empty still leaves a non-null empty list, so the adapter is
		// never given null from this point on.
		if(activity.newsList == null && (newsPage == null || newsPage.size() == 0)){
			activity.newsList = new ArrayList<>();
		}
		if(activity.adapter != null){
			activity.adapter.items = activity.newsList;
			// One row is reserved beyond the items, so 30 items give an itemCount of 31 and an
			// empty list gives 1.
			int itemCount = 1;
			if(activity.adapter.items != null && activity.adapter.items.size() > 0) {
				itemCount += activity.adapter.items.size();
			}
			activity.adapter.itemCount = itemCount;
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNewsClick(View view, NewsItem item) {
		// A null item is ignored rather than opening a detail screen with no id.
		if(item == null){
			return;
		}
		Intent intent = new Intent(this, NewsStoryDetailActivity.class);
		// The detail screen receives the item's id and title as the "newsId" and "newsTitle"
		// extras.
		intent.putExtra("newsId", item.getId());
		intent.putExtra("newsTitle", item.getTenTin());
		startActivity(intent);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		try {
			// The event still reaches the normal view hierarchy first; the value returned is the
			// gesture detector's result, not the one from super.
			super.dispatchTouchEvent(e);
			return gestureDetector.onTouchEvent(e);
		}catch (Exception ex) {
			Log.d(TAG, ex.getMessage());
		}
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

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();
			// Only horizontally dominant flings are handled here; a mostly vertical one returns
			// false so scrolling is left alone.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				// For example, a drag of 200 px right and 40 px down at 500 px/s passes both
				// thresholds and closes the screen; a leftward fling of the same size is consumed
				// but does nothing.
				if (Math.abs(diffX) > 130 && Math.abs(velocityX) > 110) {
					if (diffX > 0) {
						finish();
					}
				}
				// Any horizontally dominant fling is reported as consumed, even when it is below
				// the thresholds.
				return true;
			}
		}catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				supportFinishAfterTransition();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is passed to the detector, but false is always returned, so this method never
		// reports that it consumed the event.
		gestureDetector.onTouchEvent(event);
		return false;
	}
}

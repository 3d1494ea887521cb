/*
 * Shows one ranking table: onCreate reads the ranking type and title from the intent, creates an
 * empty adapter, and requests that ranking from the API. The request is enqueued with a
 * RankingCallback that holds this activity and the adapter. onRankingResponse copies a non-empty
 * result into rankingItems, gives it to the adapter with a matching item count, and refreshes the
 * list. On API levels below 21 the HTTP client gets explicit TLS connection specs and 15-second
 * timeouts before the request is built. A rightward fling or the up arrow closes the screen.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.adapter.RankingTableAdapter;
import app.api.ApiService;
import app.listener.RankingCallback;
import app.story.model.BannerResponse;
import app.story.model.BaseModel;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class RankingTableActivity extends AppCompatActivity
        implements GestureDetector.OnGestureListener
        , RankingTableAdapter.RankingTableListener {

    public final String tag = RankingTableActivity.class.getSimpleName();
    public GestureDetector gestureDetector;

    public RankingTableAdapter adapter;

    public RecyclerView recyclerView;
    /**
     * Overwritten in onCreate by the "type" extra; 0 is used when the extra is missing.
     */
    public int rankingType = 0;
    /**
     * Overwritten in onCreate by the "title" extra, which is null when the extra is missing, so
     * the default text only lasts until then.
     */
    public String title = "Bảng xếp hạng";

    /**
     * Null until a non-empty response arrives; onRankingResponse replaces it with a copy of the
     * response data.
     */
    public ArrayList<BaseModel> rankingItems;

    /**
     * A null response, null or empty data, or a null adapter leaves the table unchanged; otherwise
     * the adapter takes the new list and, for 10 records, its itemCount becomes 10.
     */
    public final void onRankingResponse(RankingTableAdapter adapter, BannerResponse response) {
        if (response != null && response.getData() != null && response.getData().size() > 0 && adapter != null) {
            this.rankingItems = new ArrayList<>(response.getData());
            ArrayList<BaseModel> items = this.rankingItems;
            if (items != null && items.size() > 0) {
                adapter.items = items;
                ArrayList<BaseModel> adapterItems = adapter.items;
                // itemCount must be updated together with items because the adapter keeps it as a
                // separate field.
                adapter.itemCount = adapterItems != null && adapterItems.size() > 0 ? adapter.items.size() : 0;
                // notify the adapter's observers that the data changed
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_table);
        Intent sourceIntent = getIntent();
        rankingType = sourceIntent.getIntExtra("type",0);
        title = sourceIntent.getStringExtra("title");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);
        // rankingItems is still null here, so the adapter starts without data until
        // onRankingResponse fills it.
        adapter = new RankingTableAdapter(rankingItems, this);
        // Registers this activity as the adapter's RankingTableListener.
        adapter.setListener(this);
        LinearLayoutManager layoutManager = ViewUtils.attachAdapter(recyclerView,adapter,this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        Retrofit.Builder builder = new Retrofit.Builder();
        // below API 21 the connection specs with TLS 1.0 to 1.2 are set explicitly
        if (Build.VERSION.SDK_INT < 21) {
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec spec = specBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // The 15-second read and connect timeouts are only set on this older-API path.
            clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
            ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT},
                    clientBuilder, builder);
        }
        // Fetches the ranking for rankingType without blocking; the callback holds both this
        // activity and the adapter that will show the result.
        ViewUtils.createService(builder.baseUrl("https://api.reader.example"), ApiService.class)
                .getRanking(rankingType)
                .enqueue(new RankingCallback(this, adapter));
        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            Log.d(tag, e.getMessage());
            return false;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // a fast horizontal swipe to the right closes the screen
                if (Math.abs(diffX) > 130.0F && Math.abs(velocityX) > 110.0F) {
                    if (diffX > 0) {
                        finish();
                    }
                }
                // Mostly horizontal movement is reported as consumed whether or not the screen
                // closes.
                return true;
            }
        } catch (Exception exception) {
            Log.d(tag, exception.getMessage());
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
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
    public boolean onTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }
}

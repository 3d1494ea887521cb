/*
 * Shows the chapters the signed-in user has bought, in a RecyclerView that loads 30 at a time.
 * onCreate closes the screen when there is no MainActivity.currentUser; otherwise it wires a
 * ChapterHistoryAdapter and a PaymentChapterHistoryScrollListener and requests page 1. loadHistory
 * enqueues a call, and onHistoryLoaded hands the PagedResponse to handleHistory. That method
 * passes non-empty batches to setItems and sets page to -1 once nothing more comes back. A null
 * response can trigger a token refresh through MainActivity.registerDevice with a retry listener.
 * The fields page, loading and purchases hold the paging state shared by these calls.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;

import app.adapter.ChapterHistoryAdapter;
import app.api.ApiService;
import app.listener.PaymentChapterHistoryCallback;
import app.listener.PaymentChapterHistoryResultListener;
import app.listener.PaymentChapterHistoryScrollListener;
import app.story.model.BaseModel;
import app.story.model.ChapterItem;
import app.story.model.PagedResponse;
import app.story.model.UserAccount;
import app.prefs.EndlessScrollListener;
import app.ui.ViewUtils;

import beblue.com.truyensieuhaypronew.R;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PaymentChapterHistoryActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, ChapterHistoryAdapter.ChapterHistoryListener {
    public RecyclerView recyclerView;
    public ChapterHistoryAdapter adapter;
    /**
     * Null until the first non-empty result; the adapter starts with it null.
     */
    public ArrayList<BaseModel> purchases;
    public EndlessScrollListener scrollListener;
    public final String TAG = PaymentChapterHistoryActivity.class.getSimpleName();
    public GestureDetector gestureDetector;
    public String title = "Lịch sử mua chương";
    /**
     * Not reset in onCreate, so it starts at the declared 0 and the first batch replaces the list;
     * -1 marks the end of paging.
     */
    public int page = 0;
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a signed-in user the screen closes before any layout or list is set up.
        if (MainActivity.currentUser == null) {
            finish();
            return;
        }
        this.setContentView(R.layout.activity_payment_chapter_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionbar = this.getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(title);
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowTitleEnabled(true);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);
        adapter = new ChapterHistoryAdapter(purchases, this);
        adapter.setListener(this);
        // The manager returned by attachAdapter is set on the list and later handed to the scroll
        // listener through getLayoutManager.
        LinearLayoutManager layoutManager = ViewUtils.attachAdapter(recyclerView,adapter,this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new PaymentChapterHistoryScrollListener(this, recyclerView.getLayoutManager());
        recyclerView.addOnScrollListener(scrollListener);
        //load lần đầu
        if (MainActivity.currentUser != null) {
            String userId = MainActivity.currentUser.getId();
            // Page 1 of 30 with a token refresh allowed; 30 is the batch bound that handleHistory
            // checks.
            loadHistory(userId, 1, 30, true);
        }
        gestureDetector = new GestureDetector(this, this);
    }

    public final void loadHistory(String userId, int page, int size, boolean needRefreshToken) {
        // handleHistory clears this again when a result arrives.
        loading = true;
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
        String baseUrl = "https://api.storyhub.example";
        ApiService service = ViewUtils.createService(retrofitBuilder.baseUrl(baseUrl),ApiService.class);
        // The last argument starts with Bearer and is completed by appendMessage from currentUser.
        Call<PagedResponse> call = service.listBoughtChapters(userId, page, size, ViewUtils.appendMessage(MainActivity.currentUser, ViewUtils.startBuilder("Bearer ")));
        // The callback keeps userId, page, size and the refresh flag so it can hand them back with
        // the result.
        call.enqueue(new PaymentChapterHistoryCallback(this, userId, page, size, needRefreshToken));
    }

    /**
     * Worked case: with field page 0, a batch of 30 replaces purchases. Once page is above 0, a
     * batch of 12 is appended to make 42, but a batch larger than 30 replaces the list even then.
     * Each non-empty batch is passed to setItems.
     */
    private void handleHistory(String userId, int page, int size, boolean needRefresh, PagedResponse response) {
        loading = false;
        if (response != null) {
            if (response.getData() != null) {
                // The chapters list may be null, which sends the flow into the empty branch.
                ArrayList<ChapterItem> items = response.getData().getChapters();
                if (items != null && items.size() > 0) {
                    if (this.page > 0 && this.purchases != null && items.size() <= 30) {
                        //nếu ko phải trang dau tien
                        purchases.addAll(new ArrayList<>(items));
                    } else {
                        purchases = new ArrayList<>(items);
                    }
                    if (this.adapter != null) {
                        adapter.setItems(purchases);
                    }
                } else {
                    // nothing new: stop the read-more footer at the loaded items
                    if (this.purchases != null && this.purchases.size() > 0 && (items == null || items.size() == 0)) {
                        if (this.adapter != null) {
                            if (adapter.items != null && adapter.items.size() > 0) {
                                // Setting itemCount to the real item count drops the footer row.
                                adapter.itemCount = adapter.items.size();
                                adapter.notifyDataSetChanged();
                            }
                            this.page = -1;
                        }
                    }
                    // nothing bought at all: the empty message replaces the footer
                    if ((this.purchases == null || this.purchases.size() == 0) && this.adapter != null) {
                        adapter.setItems(new ArrayList<BaseModel>());
                        this.page = -1;
                    }
                }
            }
        } else {
            // A null response without needRefresh only clears loading and leaves the list
            // unchanged.
            if (needRefresh) {
                //cần tạo lại token và load lại
                UserAccount user = MainActivity.currentUser;
                if (user != null) {
                    String baseUrl = "https://api.storyhub.example";
                    String refreshToken = user.getTag();
                    // Requests a new token with the user's tag and the device id; the listener
                    // receives userId, page and size for the follow-up.
                    MainActivity.registerDevice(this, baseUrl, refreshToken, MainActivity.androidId, new PaymentChapterHistoryResultListener(this, userId, page, size));
                }
            }
        }
    }

    /**
     * Static entry that forwards a paged response and its request arguments to handleHistory.
     */
    public static void onHistoryLoaded(PaymentChapterHistoryActivity activity, PagedResponse paged, String userId, int page, int size, boolean needRefresh) {
        activity.handleHistory(userId, page, size, needRefresh, paged);
    }

    /**
     * Static entry that starts loadHistory with the given arguments.
     */
    public static void loadHistoryPage(PaymentChapterHistoryActivity activity, String userId, int page, int size, boolean needRefresh) {
        activity.loadHistory(userId, page, size, needRefresh);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch runs first, then the detector, whose answer is returned; exceptions are
        // logged and false returned.
        try {
            super.dispatchTouchEvent(ev);
            return gestureDetector.onTouchEvent(ev);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Closes the screen on a rightward fling of more than 130 px horizontally at over 110
        // px/s. A leftward fling returns true without closing, and a mostly vertical one returns
        // false.
        try {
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
        // Unconsumed events also reach the detector; returning false leaves them unhandled.
        gestureDetector.onTouchEvent(me);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button closes the screen with its exit transition.
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

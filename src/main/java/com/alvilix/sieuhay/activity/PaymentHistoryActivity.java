/*
 * Shows the signed-in user's transaction history in a vertical RecyclerView and closes on a
 * rightward swipe or the Up button. onCreate finishes at once when MainActivity.currentUser is
 * null; otherwise it builds the toolbar and adapter and calls fetchPayments for page 1 with a page
 * size of 1000. fetchPayments sends the request through Retrofit with a PaymentHistoryCallback
 * that holds the same arguments, and the static entry points below let that callback hand a reply
 * to handleResponse or request again. handleResponse replaces the adapter's items, or, on a null
 * reply with reload set, re-registers the device through MainActivity.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;

import beblue.com.truyensieuhaypronew.R;

import app.adapter.PaymentHistoryAdapter;
import app.api.ApiService;
import app.listener.PaymentHistoryCallback;
import app.listener.PaymentHistoryResultListener;
import app.story.model.BaseModel;
import app.story.model.TransactionListResponse;
import app.ui.ViewUtils;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PaymentHistoryActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, PaymentHistoryAdapter.PaymentHistoryListener {

    public final String logTag = PaymentHistoryActivity.class.getSimpleName();

    public RecyclerView recyclerView;

    public PaymentHistoryAdapter adapter;
    /**
     * Holds a copy of the last non-empty list received; handleResponse replaces it rather than
     * adding to it.
     */
    public ArrayList<BaseModel> payments;
    public String title = "Lịch sử nạp";


    public GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a user the layout is never inflated, so recyclerView, adapter and
        // gestureDetector stay null for the rest of this instance's life.
        if (MainActivity.currentUser == null) {

            finish();
        } else {

            setContentView(R.layout.activity_payment_history);

            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
            }

            recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);

            // The adapter is built with whatever payments holds at this point; handleResponse
            // supplies the real items later through setItems.
            adapter = new PaymentHistoryAdapter(payments, this);
            adapter.setListener(this);

            LinearLayoutManager layoutManager = ViewUtils.attachAdapter(recyclerView, adapter, this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            if (MainActivity.currentUser != null) {
                // reload is true, so a null reply to this first request sends handleResponse down
                // the device re-registration path instead of doing nothing.
                fetchPayments(MainActivity.currentUser.getId(), 1, 1000, true);
            }

            gestureDetector = new GestureDetector(this, this);
        }
    }

    public final void fetchPayments(String userId, final int page, final int pageSize, final boolean reload) {

        Retrofit.Builder b = new Retrofit.Builder();

        // Below API 21 a client is prepared with 15-second read and connect timeouts and three
        // connection specs: a custom one allowing TLS 1.0 to 1.2 with a fixed cipher list, then
        // MODERN_TLS, then CLEARTEXT. On API 21 and above the Retrofit builder goes on without
        // this client setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // Below Lollipop

            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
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
                    )
                    .build();

            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.readTimeout(15L, TimeUnit.SECONDS);
            client.connectTimeout(15L, TimeUnit.SECONDS);
            ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, client, b);
        }

        ApiService apiService = (ApiService) ViewUtils.createService(b.baseUrl("https://api.reader-app.example"), ApiService.class);

        // The last argument is assembled by ViewUtils from a "Bearer " prefix and the current
        // user, so MainActivity.currentUser must be non-null when this runs.
        Call<TransactionListResponse> call = apiService.listTransactions(userId, page, pageSize, ViewUtils.appendMessage(MainActivity.currentUser, ViewUtils.startBuilder("Bearer ")));

        // The request runs asynchronously; the callback keeps userId, page, pageSize and reload so
        // the same request can be repeated.
        call.enqueue(new PaymentHistoryCallback(this, userId, page, pageSize, reload));
    }

    // Entry points used by the request callbacks.
    public static void deliverResponse(PaymentHistoryActivity activity, TransactionListResponse body, String userId, int page, int pageSize, boolean reload) {
        activity.handleResponse(body, userId, page, pageSize, reload);
    }

    public static void requestPayments(PaymentHistoryActivity activity, String userId, int page, int pageSize, boolean reload) {
        activity.fetchPayments(userId, page, pageSize, reload);
    }

    /**
     * Three outcomes: a non-empty list replaces the items, an empty or null list clears them, and
     * a null body triggers re-registration only when reload is set. A body whose getData() is null
     * leaves the list unchanged.
     */
    public final void handleResponse(TransactionListResponse body, final String userId, final int page, final int pageSize, final boolean reload) {

        if (body != null) {

            if (body.getData() != null) {
                if (body.getData().getData() != null && body.getData().getData().size() > 0) {
                    // A null adapter (onCreate finished early) stops here before payments is
                    // touched.
                    if (adapter == null) {
                        return;
                    }
                    payments = new ArrayList<BaseModel>(body.getData().getData());
                    adapter.setItems(payments);
                } else {
                    if (adapter == null) {
                        return;
                    }

                    adapter.setItems(new ArrayList<BaseModel>());
                }
            }
        } else {

            if (reload) {
                if (MainActivity.currentUser != null) {
                    // The result listener gets userId, page and pageSize but not reload.
                    MainActivity.registerDevice(this, "https://api.reader-app.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new PaymentHistoryResultListener(this, userId, page, pageSize));
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // The superclass dispatch runs first so child views still receive the touch; its result is
        // ignored and the detector's verdict is returned. If gestureDetector is null, the
        // exception is caught, logged, and false returned.
        try {
            super.dispatchTouchEvent(me);
            return gestureDetector.onTouchEvent(me);
        } catch (Exception e) {
            Log.d(logTag, e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
            {
                supportFinishAfterTransition();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by any view also reach the detector, but this method always reports
        // them unhandled.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try { // e1 = start position, e2 = stop position
            float dY = e2.getY() - e1.getY();
            float dX = e2.getX() - e1.getX();

            // Only a mostly horizontal fling counts. Example: dX = 200, dY = 40, velocityX = 500
            // passes both thresholds (130 px, 110 px/s) and, being rightward, finishes the
            // activity; dX = -200 returns true without finishing; dX = 100 returns true and does
            // nothing.
            if (Math.abs(dX) > Math.abs(dY)) { // finger move right or left

                if (Math.abs(dX) > 130 && Math.abs(velocityX) > 110) {
                    if (dX > 0) { // move right
                        finish();
                    }
                }
                return true;
            } else { // finger move top or bottom
                return false;
            }
        } catch (Exception e) {
            // Any exception here is logged and the fling is reported as unhandled.
            Log.d(logTag, e.getMessage());
        }

        return false;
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
}

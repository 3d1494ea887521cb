/*
 * Lists the signed-in user's notifications in a paged RecyclerView. onCreate finishes at once when
 * MainActivity.currentUser is null; otherwise it wires the NotificationAdapter and a
 * NotificationUserInfoScrollListener, then asks for page 1 with 30 items. loadNotifications
 * enqueues a call whose NotificationUserInfoCallback gets this activity and the request arguments,
 * and onNotificationsLoaded passes the outcome to handleNotifications. That method appends to or
 * replaces the list and sets page to -1 once no more pages are expected. On a null response it may
 * refresh the token through MainActivity.registerDevice. The fields page, loading and
 * notifications carry this paging state between calls.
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

import app.adapter.NotificationAdapter;
import app.api.ApiService;
import app.listener.NotificationUserInfoCallback;
import app.listener.NotificationUserInfoConfirmListener;
import app.listener.NotificationUserInfoScrollListener;
import app.story.model.BaseModel;
import app.story.model.NotificationListResponse;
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

public class NotificationUserInfoActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, NotificationAdapter.OnNotificationClickListener {
    public RecyclerView recyclerView;
    public NotificationAdapter adapter;
    /**
     * Null until the first non-empty result; the adapter is built while it is still null.
     */
    public ArrayList<BaseModel> notifications;
    public EndlessScrollListener scrollListener;
    public final String TAG = NotificationUserInfoActivity.class.getSimpleName();
    public GestureDetector gestureDetector;
    public String title = "Thông báo";
    /**
     * A value above 0 makes handleNotifications append rather than replace, and -1 marks that no
     * further page is expected. The page argument of loadNotifications is separate from this field
     * and only travels with the request.
     */
    public int page = 0;
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a signed-in user the screen closes before any layout is set, so none of the
        // fields below get initialized.
        if (MainActivity.currentUser == null) {
            finish();
            return;
        }
        this.setContentView(R.layout.activity_notification_user_info);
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
        adapter = new NotificationAdapter(notifications, this);
        adapter.setListener(this);
        // The manager returned by attachAdapter is set on the list and later handed to the scroll
        // listener through getLayoutManager.
        LinearLayoutManager layoutManager = ViewUtils.attachAdapter(recyclerView,adapter,this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new NotificationUserInfoScrollListener(this, recyclerView.getLayoutManager());
        recyclerView.addOnScrollListener(scrollListener);
        // Reset to 0 so the first result replaces the list instead of being appended.
        page = 0;
        //load lần đầu
        if (MainActivity.currentUser != null) {
            String userId = MainActivity.currentUser.getId();
            // Size 30 matches the full-page test in handleNotifications; true allows a token
            // refresh if the response comes back null.
            loadNotifications(userId, 1, 30, true);
        }
        gestureDetector = new GestureDetector(this, this);
    }

    public final void loadNotifications(String userId, int page, int size, boolean needRefreshToken) {
        // Cleared again by every outcome (handleNotifications, or the callback on failure), so the
        // scroll listener starts no second request meanwhile.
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
        Call<NotificationListResponse> call = service.listNotifications(userId, page, size, ViewUtils.appendMessage(MainActivity.currentUser, ViewUtils.startBuilder("Bearer ")));
        // The callback keeps userId, page, size and the refresh flag so it can hand them back with
        // the result.
        call.enqueue(new NotificationUserInfoCallback(this, userId, page, size, needRefreshToken));
    }

    /**
     * Worked case: a first batch of 30 (field page 0) replaces the list and is shown with
     * setItemsWithFooter. If page has since risen above 0, a batch of 12 is appended to make 42,
     * shown through setItems, and page becomes -1. An empty batch after loaded items trims the
     * footer and sets page -1, while an empty first batch ends up as an empty list passed to
     * setItemsWithFooter.
     */
    private void handleNotifications(String userId, int page, int size, boolean needRefresh, NotificationListResponse response) {
        loading = false;
        if (response != null) {
            if (response.getData() != null) {
                // The batch is copied into a new list, so items is never null here and only the
                // size checks matter.
                ArrayList<BaseModel> items = new ArrayList<BaseModel>(response.getData());
                if (items == null || items.size() <= 0) {
                    // nothing new: stop the read-more footer at the loaded items
                    if (this.notifications != null && this.notifications.size() > 0 && (items == null || items.size() == 0)) {
                        if (this.adapter != null) {
                            if (adapter.items != null && adapter.items.size() > 0) {
                                // Setting itemCount to the real item count drops the footer row.
                                adapter.itemCount = adapter.items.size();
                                adapter.notifyDataSetChanged();
                            }
                            this.page = -1;
                            return;
                        }
                    }
                } else {
                    if (this.page > 0 && notifications != null) {
                        notifications.addAll(new ArrayList<>(items));
                    } else {
                        notifications = new ArrayList<>(items);
                    }
                    // Fewer than 30 items means the last page: the list is shown without a footer
                    // and no further read-more is needed.
                    if (items.size() < 30 && this.adapter != null) {
                        adapter.setItems(notifications);
                        //không cần gọi để readmore nữa
                        this.page = -1;
                        return;
                    }
                }
                // Reached for an empty first result or for a full page of 30; an empty first
                // result gets a fresh empty list.
                if (this.notifications == null && (items == null || items.size() == 0)) {
                    notifications = new ArrayList<>();
                }
                if (this.adapter != null) {
                    adapter.setItemsWithFooter(notifications);
                }
            }
        } else {
            // A null response without needRefresh only clears loading and leaves the list as it
            // is.
            if (needRefresh) {
                //cần tạo lại token và load lại
                UserAccount user = MainActivity.currentUser;
                if (user != null) {
                    String baseUrl = "https://api.storyhub.example";
                    String refreshToken = user.getTag();
                    // Requests a new token with the user's tag and the device id; the listener
                    // receives userId, page and size for the follow-up.
                    MainActivity.registerDevice(this, baseUrl, refreshToken, MainActivity.androidId, new NotificationUserInfoConfirmListener(this, userId, page, size));
                }
            }
        }
    }

    /**
     * Static entry that forwards a response and its request arguments to handleNotifications.
     */
    public static void onNotificationsLoaded(NotificationUserInfoActivity activity, NotificationListResponse response, String userId, int page, int size, boolean needRefresh) {
        activity.handleNotifications(userId, page, size, needRefresh, response);
    }

    /**
     * Static entry that starts loadNotifications with the given arguments.
     */
    public static void loadNotificationsPage(NotificationUserInfoActivity activity, String userId, int page, int size, boolean needRefresh) {
        activity.loadNotifications(userId, page, size, needRefresh);
    }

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
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Closes the screen on a rightward fling that covers more than 130 px horizontally at over
        // 110 px/s, with horizontal movement dominating. A leftward fling returns true without
        // closing, and a mostly vertical one returns false.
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

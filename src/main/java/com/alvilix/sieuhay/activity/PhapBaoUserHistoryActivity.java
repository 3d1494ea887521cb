/*
 * Shows the signed-in user's purchased items in a vertical list and lets the user use one of them.
 * onCreate builds the list with this activity as the adapter's use listener, then calls
 * loadHistory. loadHistory and usePhapBao each build a Retrofit service, send a bearer-authorised
 * request and enqueue a callback object that holds this activity and the request arguments. The
 * static dispatch methods take an activity and forward to the matching instance method. When a
 * reply is null and the request was user-started, the handlers call MainActivity.registerDevice
 * with a listener carrying the original arguments. A rightward horizontal fling, seen through the
 * shared GestureDetector, closes the screen.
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
import android.view.View;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.adapter.ArtifactHistoryAdapter;
import app.api.ApiService;
import app.listener.PhapBaoHistoryCallback;
import app.listener.PhapBaoHistoryConfirmListener;
import app.listener.PurchaseConfirmCallback;
import app.listener.UserHistoryCallback;
import app.story.model.BaseModel;
import app.story.model.InventoryItem;
import app.story.model.InventoryResponse;
import app.story.model.TextSuccessResult;
import app.story.model.UserAccount;
import app.ui.ViewUtils;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Acts as its own gesture listener and as the adapter's use listener, so touches and item use taps
 * both arrive on this instance.
 */
public class PhapBaoUserHistoryActivity extends AppCompatActivity
        implements GestureDetector.OnGestureListener, ArtifactHistoryAdapter.ArtifactUseListener {


    // Toolbar title
    public String title = "Lịch sử mua";
    /**
     * Log tag for exceptions caught in the touch and fling handlers.
     */
    public final String TAG = PhapBaoUserHistoryActivity.class.getSimpleName();


    /**
     * Created at the end of onCreate; dispatchTouchEvent and onTouchEvent pass touches to it so
     * that onFling can fire.
     */
    public GestureDetector gestureDetector;
    public RecyclerView recyclerView;
    public ArtifactHistoryAdapter adapter;
    /**
     * Null until the first non-empty history reply replaces it with a copy of the reply's items;
     * onArtifactUse looks up tapped positions here.
     */
    public ArrayList<BaseModel> items;

    /**
     * Requests the inventory for userId, authorised by the current user's tag. typeSpecial, sort
     * and fromUser are not sent; they travel in the callback so the reply handler and any later
     * reload get the same values. MainActivity.currentUser must be non-null, because its tag is
     * read without a check.
     */
    public final void loadHistory(String userId, int typeSpecial, int sort, boolean fromUser) {

        // A fresh builder is made on every call; only on older devices is it passed through
        // configureClient before use.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        // Custom TLS connection specs for devices below Lollipop
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP){
            // Below API 21, a spec based on the compatible-TLS spec is built with TLS extensions
            // on, TLS 1.0 to 1.2 allowed, and the listed cipher suites.
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec connectionsSpec = specBuilder.build();

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            // Read and connect timeouts are both 15 seconds, set only on this older-device path.
            okHttpClientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            okHttpClientBuilder.connectTimeout(15L, TimeUnit.SECONDS);

            // The custom spec is listed first, then the modern TLS spec and cleartext; the specs
            // go to ViewUtils.configureClient together with both builders.
            ViewUtils.configureClient(new ConnectionSpec[]{connectionsSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, okHttpClientBuilder, retrofitBuilder);
        }

        String SUB_API_DOMAIN = "https://api.comicreader.example";

        // The service is created from the builder once the base URL is set.
        ApiService service = ViewUtils.createService(retrofitBuilder.baseUrl(SUB_API_DOMAIN), ApiService.class);
        // The header value is "Bearer " followed by the user's tag.
        StringBuilder authToken = ViewUtils.startBuilder("Bearer ").append(MainActivity.currentUser.getTag());
        Call<InventoryResponse> call = service.listUserPhapBao(userId, authToken.toString());
        // The call runs asynchronously; the callback receives this activity plus userId,
        // typeSpecial, sort and fromUser.
        call.enqueue(new PhapBaoHistoryCallback(this,userId,  typeSpecial, sort, fromUser));
    }

    /**
     * Sends the use request for one item, identified by phapBaoId. The callback gets userId,
     * phapBaoId and fromUser so handleUseResponse can pass them on.
     */
    public final void usePhapBao( String userId, String phapBaoId,boolean fromUser) {

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        // Custom TLS connection specs for devices below Lollipop
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP){
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec connectionsSpec = specBuilder.build();

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            okHttpClientBuilder.connectTimeout(15L, TimeUnit.SECONDS);

            ViewUtils.configureClient(new ConnectionSpec[]{connectionsSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, okHttpClientBuilder, retrofitBuilder);
        }

        String SUB_API_DOMAIN = "https://api.comicreader.example";

        ApiService service = ViewUtils.createService(retrofitBuilder.baseUrl(SUB_API_DOMAIN), ApiService.class);
        StringBuilder authToken = ViewUtils.startBuilder("Bearer ").append(MainActivity.currentUser.getTag());
        // Only phapBaoId and the token are sent; userId is kept just for the callback.
        Call<TextSuccessResult> call = service.usePhapBao(phapBaoId, authToken.toString());
        call.enqueue(new UserHistoryCallback(this,userId,  phapBaoId, fromUser));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing to show without a signed-in user
        if (MainActivity.currentUser == null) {
            // The early return stops the layout, the adapter and the request from being set up
            // after finish.
            finish();
            return;
        }

        // Set the view to the layout resource
        setContentView(R.layout.activity_phap_bao_user_history);

        // Setup the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
        }

        // Find RecyclerView in Layout
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);

        // Create Adapter for RecyclerView
        adapter = new ArtifactHistoryAdapter(items, this);
        // Registers this activity so that onArtifactUse receives use taps from the adapter.
        adapter.listener = this;
        // ViewUtils.attachAdapter returns a vertical, non-reversed LinearLayoutManager, which is
        // then set on the list.
        LinearLayoutManager layoutManager = ViewUtils.attachAdapter(recyclerView, adapter, this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Load the purchase history
        UserAccount currentUser = MainActivity.currentUser;
        if (currentUser != null) {
            // typeSpecial 1 and sort 1000 ride along with the callback; fromUser true lets a null
            // reply lead to registerDevice.
            loadHistory(currentUser.getId(), 1, 1000, true);
        }

        // The listener is this activity, so onFling below receives detected flings.
        gestureDetector = new GestureDetector(this, this);

    }

    /**
     * Handle the response of the user history request
     */
    public static void dispatchHistoryResponse(  PhapBaoUserHistoryActivity activity,InventoryResponse response, String userId, int typeSpecial, int sort, boolean fromUser) {
        activity.handleHistoryResponse(  response, userId, typeSpecial, sort, fromUser);
    }

    /**
     * Reruns loadHistory on the given activity with the same arguments.
     */
    public static void dispatchLoadHistory(  PhapBaoUserHistoryActivity activity, String userId, int typeSpecial, int sort, boolean fromUser) {
        activity.loadHistory( userId, typeSpecial, sort, fromUser);
    }


    /**
     * Handle the response of the user history request
     */
    public final void handleHistoryResponse(  InventoryResponse response, String userId, int typeSpecial, int sort, boolean fromUser) {
        if (response != null) {
            if (response.getData() != null) {
                if (response.getData().getItems() != null && response.getData().getItems().size() > 0) {
                    if (adapter != null) {
                        // Example: a reply with 3 items makes items size 3, so onArtifactUse
                        // accepts positions 0 to 2. items is only assigned when the adapter
                        // exists.
                        items = new ArrayList<BaseModel>(response.getData().getItems());
                        adapter.setItems(items);
                    }
                } else if (adapter != null && (response.getData().getItems() == null || response.getData().getItems().size() == 0)) {
                    adapter.setItems(new ArrayList<BaseModel>());
                }
            }
        } else {
            // Only user-started requests call registerDevice; a null reply with fromUser false is
            // dropped without a message.
            if (fromUser) {
                if (MainActivity.currentUser != null) {
                    // The listener gets this activity, userId, typeSpecial and sort, but not
                    // fromUser.
                    MainActivity.registerDevice(this, "https://api.comicreader.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new PhapBaoHistoryConfirmListener(this,userId, typeSpecial, sort));
                }
            }
        }
    }

    public static void dispatchUsePhapBao(  PhapBaoUserHistoryActivity activity, String userId, String phapBaoId,boolean fromUser) {
        activity.usePhapBao(userId, phapBaoId, fromUser);
    }

    public static void dispatchUseResponse(  PhapBaoUserHistoryActivity activity,TextSuccessResult response, String userId, String phapBaoId, boolean fromUser) {
        // Forwards to handleUseResponse on the given activity with the same arguments.
        activity.handleUseResponse(response, userId, phapBaoId, fromUser);
    }

    /**
     * Handle the response of the use request
     */
    public final void handleUseResponse( TextSuccessResult response, String userId, String phapBaoId, boolean fromUser) {
        // A non-null reply shows its data as a short toast. A null reply from a user-started
        // request calls registerDevice with a PurchaseConfirmCallback carrying userId and
        // phapBaoId.
        if (response != null) {
            Toast.makeText(this, response.getData(), Toast.LENGTH_SHORT).show();
        } else {
            if (fromUser) {
                if (MainActivity.currentUser != null) {
                    MainActivity.registerDevice(this, "https://api.comicreader.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new PurchaseConfirmCallback(this, userId, phapBaoId));
                }
            }
        }
    }


    /**
     * Use artifact
     * @param v
     * @param position
     */
    @Override
    public void onArtifactUse(View v, int position) {
        // The tap is used only when items holds an element at that position; with 3 items,
        // positions 0 to 2 pass. Before the first non-empty load, items is null and taps do
        // nothing.
        if (items != null && items.size() > position) {
            UserAccount currentUser = MainActivity.currentUser;
            if (currentUser != null) {
                // The element is cast to InventoryItem for its id; fromUser true lets a null reply
                // lead to registerDevice.
                usePhapBao(currentUser.getId(), ((InventoryItem)items.get(position)).getId(), true);
            }
        }
    }

    /**
     * Dispatch Touch Event for detecting swipe only in horizontal mode
     * Return false if swipe only vertical otherwise true
     *
     * @param event Touch Event
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // The event goes through normal view dispatch first, and that result is discarded. The
            // method returns the detector's result, or false if either step throws.
            super.dispatchTouchEvent(event);
            // you must have dispatchTouchEvent()
            // otherwise onFling never be called
            return gestureDetector.onTouchEvent(event);
        }
        catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Handle onTouchEvent
     * Always returns false
     *
     * @param event
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Handler when onDown
     * Always return false
     *
     * @param arg0
     * @return boolean
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Close the screen on a horizontal fling to the right
     *
     * @param event1
     * @param event2
     * @param velocityX
     * @param velocityY
     *
     * @return boolean
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2,
                           float velocityX, float velocityY) {
        try {
            float diffY = event2.getY() - event1.getY();
            float diffX = event2.getX() - event1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // Example: a move from x 100 to 300 with a y change of 50 and velocityX 500 passes
                // both checks (200 > 130, 500 > 110). Because it moves right, the screen finishes.
                if (Math.abs(diffX) > 130.0F && Math.abs(velocityX) > 110.0F) {
                    if (diffX > 0) {
                        this.finish();
                    }
                }
                // Any mostly-horizontal fling returns true, even when it is too short, too slow or
                // leftward; a mostly-vertical fling returns false.
                return true;
            }
        }
        catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * There is no onLongPress event handling
     *
     * @param e
     * @return void
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up button closes the screen, running any exit transition.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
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

/*
 * Shows the details of one item passed in through intent extras (name, required level,
 * description, image, id, cost) and lets the user buy it. Pressing the buy button goes through
 * BuyClickListener; purchase disables the button and sends a buyPhapBao request whose
 * PhapBaoPaymentCallback hands the reply to the static methods here. handlePurchaseResult
 * re-enables the button, reports the reply, then opens PhapBaoUserHistoryActivity and finishes
 * this screen. The exception is a null reply with reload set and a signed-in user, where the
 * device is re-registered and the screen stays open.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.api.ApiService;
import app.listener.BuyClickListener;
import app.listener.PhapBaoConfirmListener;
import app.listener.PhapBaoPaymentCallback;
import app.story.model.TextSuccessReply;
import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PhapBaoDetailActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {

    public final String logTag = PhapBaoDetailActivity.class.getSimpleName();

    public TextView tvName;

    public TextView tvCost;

    public TextView tvUserLevelName;

    public TextView tvDescription;

    public ImageView imageView;

    public GestureDetector gestureDetector;

    /**
     * Price from the "cost" extra; it stays 0 when the extra is absent.
     */
    public int cost = 0;
    public String phapBaoName;
    public String description;
    public String urlThumb;
    public String idPhapBao;
    public String userLevelName;

    public Button btnMuaPhapBao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        phapBaoName = intent.getStringExtra("PhapBaoName");
        userLevelName = intent.getStringExtra("UserLevelName");
        description = intent.getStringExtra("Description");
        urlThumb = intent.getStringExtra("UrlThumb");
        idPhapBao = intent.getStringExtra("IdPhapBao");
        cost = intent.getIntExtra("cost",0);

        setContentView(R.layout.activity_phap_bao_detail);

        ViewUtils.setupToolbar(this, (Toolbar) findViewById(R.id.toolbar), R.string.detail, true, true).setDisplayShowTitleEnabled(true);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(phapBaoName);

        tvCost = (TextView) findViewById(R.id.tv_cost);
        // ViewUtils is given the price format, the cost and tvCost, and its return value is kept
        // as the view for R.id.tv_user_level_name. The next call repeats the pattern with the
        // level format and that view.
        tvUserLevelName = (TextView) ViewUtils.setFormattedText("Giá: %d linh thạch", new Object[]{cost}, this.tvCost, this, R.id.tv_user_level_name);

        tvDescription = (TextView) ViewUtils.setFormattedText("Đẳng cấp yêu cầu : %s", new Object[]{userLevelName}, this.tvUserLevelName, this, R.id.tv_description);
        // The description view shows the raw extra; a missing extra yields null text.
        tvDescription.setText(description);

        imageView = (ImageView) findViewById(R.id.iv_image);

        String urlImageTemp = this.urlThumb;
        if(urlImageTemp != null && !urlImageTemp.contains("https") && urlImageTemp.contains("http")){
            urlImageTemp = urlImageTemp.replace("http","https");
        }

        RequestCreator optionHolder = Picasso.with(this)
                .load(urlImageTemp);
        // fit scales the image to the ImageView's measured size; the default avatar is passed for
        // both drawable slots of configureOptions.
        optionHolder.fit();
        ViewUtils.configureOptions(optionHolder, R.drawable.ic_default_avatar,  R.drawable.ic_default_avatar);
        optionHolder.into(this.imageView, null);

        btnMuaPhapBao = (Button) findViewById(R.id.btn_mua_phap_bao);
        btnMuaPhapBao.setOnClickListener(new BuyClickListener(this));

        gestureDetector = new GestureDetector(this, this);
    }

    /**
     * The button is disabled and shows a processing label first, so it stays unusable until
     * handlePurchaseResult re-enables it.
     */
    public static void purchase(final PhapBaoDetailActivity activity, final String userId, final String phapBaoId, final boolean reload){

        Button button = activity.btnMuaPhapBao;

        if (button != null) {
            button.setText(R.string.payment_processing);
            button.setEnabled(false);
        }

        Retrofit.Builder b = new Retrofit.Builder();

        // Below API 21 the same TLS 1.0–1.2 connection spec, MODERN_TLS and CLEARTEXT fallbacks
        // and 15-second timeouts are prepared; newer versions skip this block.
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

        // The token is "Bearer " plus the current user's tag. MainActivity.currentUser is
        // dereferenced without a check, so it must be non-null when purchase runs.
        Call<TextSuccessReply> call = apiService.buyPhapBao(userId, phapBaoId,
                ViewUtils.startBuilder("Bearer ")
                        .append(MainActivity.currentUser.getTag()).toString());

        call.enqueue(new PhapBaoPaymentCallback(activity, userId, phapBaoId, reload));
    }

    public static void showMessage(PhapBaoDetailActivity activity, String msg) {
        ViewUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    public static void handlePurchaseResult(PhapBaoDetailActivity activity, TextSuccessReply body, final String userId, final String phapBaoId, final boolean reload) {

        // The button is restored before any branch, including the early return on re-registration.
        Button button = activity.btnMuaPhapBao;

        if (button != null) {
            button.setText(R.string.payment_dan_duoc);
            button.setEnabled(true);
        }

        // A non-null reply shows its data as a toast, then falls through to the history screen.
        if (body != null) {
            activity.showToast(body.getData());
        }
        else {
            if(reload){
                if (MainActivity.currentUser != null) {
                    // On this path the method returns before navigation; PhapBaoConfirmListener
                    // receives the activity and userId but not the item id.
                    MainActivity.registerDevice(activity, "https://api.reader-app.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new PhapBaoConfirmListener(activity, userId));

                    return;
                }
            }
            // Reached when the reply is null and either reload is false or no user is signed in;
            // the user is still sent to the history screen afterwards.
            ViewUtils.showToast(activity, "Chưa thể xử lý ngay. Vui lòng thử lại sau ít phút!", Toast.LENGTH_SHORT);
        }
        activity.startActivity(new Intent(activity, PhapBaoUserHistoryActivity.class));
        activity.finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        try {
            // The superclass dispatch runs first so the buy button still gets clicks; the
            // detector's result is returned, and exceptions are logged with false returned.
            super.dispatchTouchEvent(me);
            return gestureDetector.onTouchEvent(me);
        } catch (Exception e) {
            Log.d(logTag, e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only delegates; no menu is inflated for this screen.
        return super.onCreateOptionsMenu(menu);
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
        // Touches no view consumed are passed to the detector and always reported unhandled.
        gestureDetector.onTouchEvent(event);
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
        try { // e1 = start position, e2 = stop position
            float dY = e2.getY() - e1.getY();
            float dX = e2.getX() - e1.getX();

            if (Math.abs(dX) > Math.abs(dY)) { // finger move right or left

                // A rightward horizontal fling over 130 px at more than 110 px/s closes the detail
                // screen. A leftward one is reported as handled but does nothing.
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
            Log.d(logTag, e.getMessage());
        }

        return false;
    }

    /**
     * Instance form used by handlePurchaseResult to show the server's reply text.
     */
    public final void showToast(final String msg) {
        ViewUtils.showToast(this, msg, Toast.LENGTH_SHORT);
    }
}

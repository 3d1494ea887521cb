/*
 * Shows the signed-in user's account details, first from the cached MainActivity.currentUser and
 * then from a fresh server profile. onCreate fills name, title, rank and experience from the
 * cached user, hides the coin and VIP views, and calls fetchUserInfo, which enqueues a profile
 * request with a UserInfoCallback. populateFields shows the coin count and, for user type 1, the
 * VIP expiry. On a null response with attempt true it calls MainActivity.registerDevice with a
 * UserInfoSessionListener. A rightward fling or the toolbar's up arrow closes the screen.
 */
package com.alvilix.sieuhay.activity;

import app.story.util.AppUtils;
import android.support.v7.app.AppCompatActivity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.listener.UserInfoCallback;
import app.listener.UserInfoSessionListener;
import app.story.model.UserProfileResponse;
import app.api.ApiService;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

public class UserInfoActivity extends AppCompatActivity implements GestureDetector.OnGestureListener{
    /**
     * Log tag for the exceptions caught in dispatchTouchEvent and onFling.
     */
    public final String tag = PlaydouPaymentActivity.class.getSimpleName();
    public GestureDetector gestureDetector;
    public TextView nameView;
    public TextView titleView;
    public TextView levelView;
    public TextView experienceView;
    public TextView coinView;
    public TextView vipDateView;
    public TextView vipNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // finish() only asks for the activity to close, and onCreate keeps running, which is why
        // the code below checks currentUser again.
        if(MainActivity.currentUser == null) {
            this.finish();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewUtils.setupToolbar(this, toolbar, R.string.user_info_detail, true, true).setDisplayShowTitleEnabled(true);
        if(MainActivity.currentUser != null) {
            this.nameView = (TextView) findViewById(R.id.tv_user_name);
            this.nameView.setText(MainActivity.currentUser.getUserName());
            this.titleView = (TextView) findViewById(R.id.tv_user_danh_hieu);
            this.titleView.setText(MainActivity.currentUser.getTitle());
            this.levelView = (TextView) findViewById(R.id.tv_user_dang_cap);
            // Without a rank a fixed placeholder text is shown.
            this.levelView.setText(MainActivity.currentUser.getRank() != null ? MainActivity.currentUser.getRank().getName() : "Đang cập nhật");
            this.experienceView = (TextView) findViewById(R.id.tv_user_kinh_nghiem);
            // The values for "%d/%d" are the experience and the rank's getTriKinhNghiem, or 0
            // without a rank. For example, 40 and 100 give "40/100". The view returned by
            // setFormattedText, cast to TextView, becomes coinView. %d needs integer values.
            this.coinView = (TextView) ViewUtils.setFormattedText("%d/%d", new Object[]{MainActivity.currentUser.getExperience(), MainActivity.currentUser.getRank() != null ? MainActivity.currentUser.getRank().getTriKinhNghiem() : 0}, experienceView, this, R.id.tv_user_number_vang);
            // The coin and VIP views stay hidden until populateFields has server data.
            this.coinView.setVisibility(View.GONE);
            this.vipDateView = (TextView) findViewById(R.id.tv_user_date_vip);
            this.vipDateView.setVisibility(View.GONE);
            this.vipNameView = (TextView) findViewById(R.id.tv_user_name_vip);
            this.vipNameView.setVisibility(View.GONE);
        }
        if(MainActivity.currentUser != null) {
            // attempt true allows one device registration when the response is null.
            fetchUserInfo(MainActivity.currentUser.getId(),true);
        }
        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            super.dispatchTouchEvent(e);
            return this.gestureDetector.onTouchEvent(e);
        } catch (Exception err) {
            Log.d(tag, err.getMessage());
            return false;
        }
    }

    /**
     * Same client setup, base URL and "Bearer " plus tag header as in the profile-edit screen.
     * Requires a non-null MainActivity.currentUser.
     */
    public final void fetchUserInfo(String id, boolean attempt) {
        Retrofit.Builder builder = new Retrofit.Builder();
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21: TLS 1.0-1.2 with an explicit cipher list and 15 s timeouts
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec tlsSpec = specBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
            ViewUtils.configureClient(new ConnectionSpec[]{tlsSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, clientBuilder, builder);
        }
        ApiService service = ViewUtils.createService(builder.baseUrl("https://api.reader.example"), ApiService.class);
        Call<UserProfileResponse> call = service.getUserDetail(id, ViewUtils.startBuilder("Bearer ").append(MainActivity.currentUser.getTag()).toString());
        call.enqueue(new UserInfoCallback(this, id, attempt));
    }

    public final void populateFields(UserProfileResponse userProfileResponse, String id, boolean attempt) {
        if(userProfileResponse != null) {
            // With null data nothing is revealed and no retry starts.
            if(userProfileResponse.getData() != null) {
                //populate fields
                coinView.setVisibility(View.VISIBLE);
                // A count of zero or below is shown as 0.
                coinView.setText(String.format("Số tiên linh thạch hiện tại: %d", userProfileResponse.getData().getNumberKNB() > 0 ? userProfileResponse.getData().getNumberKNB() : 0));
                // Only user type 1 shows the VIP views; for other types they stay hidden.
                // formatDate converts the server's date string from the first pattern into the
                // day/month/year form.
                if(userProfileResponse.getData().getUserType() == 1) {
                    vipDateView.setVisibility(View.VISIBLE);
                    String vipdate = String.format("Ngày hết hạn vip: %s", AppUtils.formatDate(userProfileResponse.getData().getDateVip(), "yyyy-MM-dd'T'hh:mm:ss.SS'Z'", "dd/MM/yyyy"));
                    vipDateView.setText(vipdate);
                    vipNameView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null response with attempt true calls registerDevice; with attempt false nothing
            // happens.
            if(attempt && MainActivity.currentUser != null) {
                MainActivity.registerDevice(this, "https://api.reader.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new UserInfoSessionListener(this));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Holds no resources of its own to release; only the superclass runs.
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            this.supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Same rule as the profile-edit screen: a mostly horizontal fling of more than 130 px at
        // more than 110 px/s to the right closes the screen. Other horizontal flings are consumed
        // without action, vertical ones return false, and any exception is logged as unhandled.
        try {

            float distanceY=e2.getY() - e1.getY();
            float distanceX=e2.getX() - e1.getX();

            if(Math.abs(distanceX)>Math.abs(distanceY)){
                if (Math.abs(distanceX)> 130.0F && Math.abs(velocityX)>110.0F) {
                    if (distanceX > 0) {
                        this.finish();
                        return true;
                    }
                }
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            Log.d(tag, e.getMessage());
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }


}

/*
 * Shows the splash screen with a countdown and picks the next screen. When the stored
 * "IsFirstTimeLaunch" flag is missing or true, it goes straight to WelcomeActivity and finishes.
 * Otherwise it keeps the story title and type from the launching intent and requests the splash
 * configuration, passing this activity twice to a SplashConfigCallback. It also starts a
 * one-second repeating SplashTimerTask on the shared timer field, and onPause and onResume keep
 * that field in step. loadSplashImage fills the splash ImageView through Glide, and navigateToMain
 * starts MainActivity in a fresh task.
 */
package com.alvilix.sieuhay.activity;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.api.ApiService;
import app.listener.SplashConfigCallback;
import app.listener.SplashImageLoadListener;
import app.listener.SplashTimerTask;
import app.prefs.PreferenceStore;
import app.story.model.SplashResponse;
import app.story.model.SplashStory;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.story.util.HeaderInterceptor;
import app.ui.ViewUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.ConnectionSpec;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import okhttp3.CipherSuite;

public class SplashActivity extends Activity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Three seconds; countDown below starts at 3000 / 1000 = 3.
     */
    private static final int SPLASH_TIME_OUT = 1000 * 3;
    public ImageView ivSplash;
    public TextView tvCountSeconds;
    public PreferenceStore preferenceStore;
    public String title;
    public String type;

    public Timer timer;
    /**
     * Shown in tvCountSeconds as soon as the layout is set.
     */
    public int countDown = SPLASH_TIME_OUT / 1000;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared AppFlags.enabled from network availability before anything else runs.
        AppFlags.enabled = AppUtils.isNetworkAvailable(this);

        setContentView(R.layout.activity_splash);
        ivSplash = (ImageView) findViewById(R.id.iv_splash);

        tvCountSeconds = findViewById(R.id.tv_count_seconds);
        tvCountSeconds.setText(String.valueOf(countDown));

        preferenceStore = new PreferenceStore(this);

        // A missing key reads as true and counts as a first launch.
        if (!preferenceStore.preferences.getBoolean("IsFirstTimeLaunch", true)) {

            Intent intent = getIntent();
            // Both extras are null when the launching intent does not carry them.
            title = intent.getStringExtra("StoryNameK");
            type = intent.getStringExtra("type");

            Retrofit.Builder builder = new Retrofit.Builder();
            // Pre-Lollipop devices need TLS 1.1/1.2 enabled explicitly
            if (Build.VERSION.SDK_INT < 21) {
                ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
                specBuilder.supportsTlsExtensions(true);
                specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
                specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
                ConnectionSpec cs = specBuilder.build();
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
                clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
                // The custom spec comes first, with MODERN_TLS and CLEARTEXT as fallbacks.
                clientBuilder.connectionSpecs(Arrays.asList(new ConnectionSpec[] {cs, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}));
                clientBuilder.addInterceptor(new HeaderInterceptor());
                // The same interceptor type is added at both the application and the network
                // layer, so it runs at both.
                clientBuilder.addNetworkInterceptor(new HeaderInterceptor());
                // Only pre-Lollipop builds set a client here; on newer versions the builder goes
                // on with just the base URL.
                builder.client(clientBuilder.build());
            }
            ApiService service = ViewUtils.createService(builder.baseUrl("https://api.example"), ApiService.class);
            service.getSplashScreen("").enqueue(new SplashConfigCallback(this, this));

            timer = new Timer();
            TimerTask timerTask = new SplashTimerTask(this);
            // The first tick runs at once, then one runs every 1000 ms until onPause cancels the
            // timer; onResume then starts a new one.
            timer.schedule(timerTask, 0, 1000);

        } else {
            // The first-launch path makes no network request and starts no timer.
            Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Does nothing unless the response, its data and its list, the image URL, the ImageView and
     * the context are all present and the context is an Activity that is not finishing. The Glide
     * request center-crops the image, shows ic_splash while loading and on error, caches to disk
     * and runs at high priority. The listener receives the story id and type.
     */
    public final void loadSplashImage(Context context, SplashResponse response) {
        if (response != null && response.getData() != null && response.getData().getList() != null) {
            SplashStory storyData = response.getData().getList();
            String imageHttps = storyData.getImageUrl();
            int imageType = storyData.getType();
            String storyId = storyData.getStoryId();
            if (ivSplash != null) {
                if (imageHttps != null && !imageHttps.isEmpty()) {
                    if (context != null) {
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_splash)
                                        .error(R.drawable.ic_splash).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
                                RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable();
                                requestBuilder.load(imageHttps);
                                requestBuilder.apply(requestOptions);
                                requestBuilder.listener(new SplashImageLoadListener(this, storyId, imageType));
                                // The load starts here, once the options and listener are in
                                // place.
                                requestBuilder.into(ivSplash);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The extras are added only when the title is non-empty; type may still be null.
     */
    public final void navigateToMain(String title, String type, int imageType) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        if (title != null && !title.isEmpty()) {

            intent.putExtra("StoryNameK", title);
            intent.putExtra("type", type);
            intent.putExtra("splashType", imageType);
        }
        // NEW_TASK with CLEAR_TASK starts MainActivity as the root of its task and removes
        // whatever that task held before.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A timer cancelled by onPause cannot be reused, so the countdown goes on with a new one
        // from the value it had reached. The first-launch path has finished and starts none.
        if (timer == null && !isFinishing()) {
            timer = new Timer();
            timer.schedule(new SplashTimerTask(this), 0, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // timer is null on the first-launch path. The cancelled timer is dropped for onResume.
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled task from the timer's queue; the null then lets onResume
            // start a fresh timer.
            timer.purge();
            timer = null;
        }
    }

}

package com.alvilix.sieuhay.activity;

import a.b.h.a.C;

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
import app.story.model.EmoticonDataWrapper;
import app.story.model.StoryItem2;
import app.story.util.AppFlags;
import app.story.util.HeaderInterceptor;
import app.ui.ViewUtils;

import c.b.a.c.b.p;
import c.b.a.c.d.a.j;
import c.b.a.c_2;
import c.b.a.g.g_2;
import c.b.a.h_2;
import c.b.a.l;

import d.F;
import d.S;
import d.n;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit2.Platform;
import retrofit2.Retrofit;

/**
 * Launch screen. On first launch it goes straight to WelcomeActivity. Otherwise it asks the API
 * for a splash image, shows it and runs a seconds countdown.
 */
public class SplashActivity extends Activity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private static final int SPLASH_TIME_OUT = 1000 * 3;
    public ImageView ivSplash;
    public TextView tvCountSeconds;
    public PreferenceStore preferenceStore;
    public String title;
    public String type;

    public Timer timer;
    /**
     * 3000 / 1000 = 3, the value shown before the first tick.
     */
    public int countDown = SPLASH_TIME_OUT / 1000;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFlags.enabled = C.b(this);

        setContentView(R.layout.activity_splash);
        ivSplash = (ImageView) findViewById(R.id.iv_splash);

        tvCountSeconds = findViewById(R.id.tv_count_seconds);
        tvCountSeconds.setText(String.valueOf(countDown));

        preferenceStore = new PreferenceStore(this);

        // A missing "IsFirstTimeLaunch" counts as a first launch. A fresh install therefore always
        // goes to WelcomeActivity and starts neither the request nor the timer.
        if (!preferenceStore.preferences.getBoolean("IsFirstTimeLaunch", true)) {

            Intent intent = getIntent();
            // navigateToMain passes these extras on to MainActivity.
            title = intent.getStringExtra("StoryNameK");
            type = intent.getStringExtra("type");

            Retrofit.Builder builder = new Retrofit.Builder(Platform.PLATFORM);
            // Pre-Lollipop devices need TLS 1.1/1.2 enabled explicitly
            if (Build.VERSION.SDK_INT < 21) {
                n.a_2 specBuilder = new n.a_2(n.c);
                specBuilder.a(true);
                specBuilder.a(S.TLS_1_2, S.TLS_1_1, S.TLS_1_0);
                specBuilder.a(d.j.r, d.j.t, d.j.k, d.j.n, d.j.m,
                        d.j.p, d.j.q, d.j.l, d.j.o, d.j.f, d.j.e, d.j.h);
                n cs = new n(specBuilder);
                F.a_2 clientBuilder = new F.a_2();
                clientBuilder.b(15L, TimeUnit.SECONDS);
                clientBuilder.a(15L, TimeUnit.SECONDS);
                clientBuilder.a(Arrays.asList(new n[] {cs, n.b, n.d_4}));
                // HeaderInterceptor is attached only on this pre-21 path, because on newer
                // versions the builder keeps its default client.
                clientBuilder.a(new HeaderInterceptor());
                clientBuilder.b(new HeaderInterceptor());
                builder.client(new F(clientBuilder));
            }
            ApiService iApiList = (ApiService)ViewUtils.createService(builder.baseUrl("https://api.example"), ApiService.class);
            iApiList.getSplashScreen("").enqueue(new SplashConfigCallback(this, this));

            timer = new Timer();
            TimerTask timerTask = new SplashTimerTask(this);
            // The first tick runs at once, then one runs every 1000 ms until onPause cancels the
            // timer.
            timer.schedule(timerTask, 0, 1000);

        } else {
            Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Loads the image only when every level of the response is non-null, the URL is non-empty and
     * the context is an Activity that is not finishing. Otherwise the view stays as laid out. The
     * listener receives the story id and image type.
     */
    public final void loadSplashImage(Context context, EmoticonDataWrapper richStoryRespWrapper) {
        if (richStoryRespWrapper != null && richStoryRespWrapper.getData() != null && richStoryRespWrapper.getData().getData() != null) {
            StoryItem2 storyData = richStoryRespWrapper.getData().getData();
            String imageHttps = storyData.getImageUrl();
            int imageType = storyData.getType();
            String storyId = storyData.getStoryId();
            if (ivSplash != null) {
                if (imageHttps != null && !imageHttps.isEmpty()) {
                    if (context != null) {
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                g_2 requestOptions = new g_2().c(j.b, new c.b.a.c.d.a.g_2()).c(R.drawable.ic_splash)
                                        .a(R.drawable.ic_splash).a(p.a).a(h_2.HIGH);
                                l requestBuilder = c_2.c(context).d();
                                requestBuilder.h = imageHttps;
                                requestBuilder.n = true;
                                requestBuilder.a(requestOptions);
                                requestBuilder.i = new SplashImageLoadListener(this, storyId, imageType);
                                requestBuilder.a(ivSplash);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void navigateToMain(String title, String type, int imageType) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // Story extras are forwarded only for a non-empty title, and type and splashType go along
        // with it.
        if (title != null && !title.isEmpty()) {

            intent.putExtra("StoryNameK", title);
            intent.putExtra("type", type);
            intent.putExtra("splashType", imageType);
        }
        // NEW_TASK with CLEAR_TASK makes MainActivity the only activity in a fresh task, so Back
        // does not return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // timer is null on the first-launch path. A cancelled Timer cannot be reused, and onCreate
        // is the only place that creates one, so the countdown does not restart after a resume.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

}

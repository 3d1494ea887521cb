/*
 * Shows a form where a signed-in user picks stars and writes text to rate one story, then posts
 * the rating to the reading API. onCreate reads the story id from the launching intent and wires
 * five star images and a submit button to listener objects built with this activity. submitRating
 * goes through postRating, which builds a Retrofit service and enqueues a call whose callback is
 * given every request value. onRatingResponse shows the server message and closes the screen, or
 * asks MainActivity to register the device when the response is null and a retry is allowed. A
 * fast rightward fling also closes the screen.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.api.ApiService;
import app.listener.PostRatingCallback;
import app.listener.PostRatingFourStarListener;
import app.listener.PostRatingOneStarListener;
import app.listener.PostRatingResultListener;
import app.listener.PostRatingSubmitListener;
import app.listener.PostRatingThreeStarListener;
import app.listener.PostRatingTwoStarListener;
import app.listener.StarRatingClickListener;
import app.story.model.TextResponse2;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PostRatingActivity extends AppCompatActivity
        implements GestureDetector.OnGestureListener {

    /**
     * Log tag for the exceptions that the touch and fling handlers catch and log.
     */
    public final String tag = PostRatingActivity.class.getSimpleName();
    public GestureDetector gestureDetector;

    /**
     * Replaced in onCreate by the "storyId" intent extra, which is null when the extra is missing,
     * so the empty default does not survive.
     */
    public String storyId = "";
    /**
     * Starts at five stars; the posting methods below take the rating as a parameter rather than
     * reading this field.
     */
    public int rating = 5;

    public EditText ratingInput;
    public Button postButton;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_rating_acitivy);
        Intent intent = getIntent();
        storyId = intent.getStringExtra("storyId");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Đánh giá");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        ratingInput = (EditText) findViewById(R.id.et_rating_post);
        postButton = (Button) findViewById(R.id.bt_post_rating);
        // The submit listener is built with this activity, so the click is handled in that
        // listener class.
        postButton.setOnClickListener(new PostRatingSubmitListener(this));

        // Each star starts with the same ic_star drawable and gets its own listener class per
        // position; the fifth star uses StarRatingClickListener.
        star1 = (ImageView) findViewById(R.id.iv_star_story_1);
        star1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star));
        star1.setOnClickListener(new PostRatingOneStarListener(this));

        star2 = (ImageView) findViewById(R.id.iv_star_story_2);
        star2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star));
        star2.setOnClickListener(new PostRatingTwoStarListener(this));

        star3 = (ImageView) findViewById(R.id.iv_star_story_3);
        star3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star));
        star3.setOnClickListener(new PostRatingThreeStarListener(this));

        star4 = (ImageView) findViewById(R.id.iv_star_story_4);
        star4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star));
        star4.setOnClickListener(new PostRatingFourStarListener(this));

        star5 = (ImageView) findViewById(R.id.iv_star_story_5);
        star5.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_star));
        star5.setOnClickListener(new StarRatingClickListener(this));

        // This activity is both the context and the gesture listener, so the detector's callbacks
        // arrive at the on* methods below.
        gestureDetector = new GestureDetector(this, this);
    }

    /**
     * Receives the outcome of a posting call; a non-null response counts as success no matter what
     * its data holds.
     */
    public final void onRatingResponse(TextResponse2 response, String userId, int rating, String content, String storyId, boolean retryAfterReg) {
        if (response != null) {
            String message = response.getData();
            // The server's "0" is turned into a local message; with rating 4 the toast reads "Bạn
            // đã đánh giá truyện 4 sao.".
            if (message.equals("0")) {
                message = String.format("Bạn đã đánh giá truyện %d sao.", rating);
            }
            showToast(message);
            this.finish();
        } else {
            // A null response leads to device registration only when a retry is allowed and a user
            // is signed in; the listener carries rating, content and story id so they remain
            // available after registration.
            if (retryAfterReg && MainActivity.currentUser != null) {
                MainActivity.registerDevice(this
                        , "https://api.reader.example"
                        , MainActivity.currentUser.getTag()
                        , MainActivity.androidId
                        , new PostRatingResultListener(this, rating, content, storyId));
            } else {
                // Reached when a retry is not allowed or no user is signed in, so the user only
                // sees a failure toast.
                showToast("Đăng đánh giá không thành công. Xin vui lòng thử lại.");
            }
        }
    }

    /**
     * Builds the service for each call, attaches a Bearer authorization made from
     * MainActivity.currentUser, and sends the request asynchronously.
     */
    public final void postRating(String userId, final int rating, final String content, String storyId, boolean retryAfterReg) {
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
            // Both timeouts are 15 seconds, and they are only set on the older-API path; on API 21
            // and up the Retrofit builder is used as created.
            clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
            // The custom spec comes first, then MODERN_TLS, then CLEARTEXT;
            // ViewUtils.configureClient is given these specs together with the client and Retrofit
            // builders.
            ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT},
                    clientBuilder, builder);
        }
        // The base URL must be set on the builder before createService builds the service from it.
        ApiService userClient = (ApiService) ViewUtils.createService(builder
                .baseUrl("https://api.reader.example"), ApiService.class);
        // The Authorization value starts with "Bearer ", and ViewUtils.appendMessage completes it from
        // MainActivity.currentUser.
        StringBuilder authorization = ViewUtils.startBuilder("Bearer ");
        Call<TextResponse2> call = userClient.postRating(userId
                , rating
                , content
                , storyId
                , ViewUtils.appendMessage(MainActivity.currentUser, authorization));
        // The call runs off the main thread; the callback keeps every argument, including the
        // retry flag, for its follow-up.
        call.enqueue(new PostRatingCallback(this, userId, rating, content, storyId, retryAfterReg));
    }

    /**
     * Does nothing when no user is signed in; otherwise it posts with retry allowed, so a first
     * null response can lead to device registration.
     */
    public final void submitRating(int rating, String content) {
        if (MainActivity.currentUser != null) {
            postRating(MainActivity.currentUser.getId()
                    , rating
                    , content
                    , this.storyId
                    , true);
        }
    }

    public final void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The views handle the event first, and the gesture detector's result is returned instead of
     * super's; any exception is logged and false is returned.
     */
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
        // Returns true without adding items, so the menu is shown with nothing added here.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Closes the screen on a rightward swipe longer than 130 pixels at over 110 pixels per second;
     * for example diffX 200, diffY 40 and velocityX 300 finish it, while diffX -200 returns true
     * without finishing.
     */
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
                // Any mostly horizontal movement is reported as consumed, even one below the
                // thresholds or one to the left.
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
                // The toolbar's up arrow closes the screen through the support transition call.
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

    /**
     * Feeds the detector but always returns false, so the event is never reported as consumed
     * here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }
}

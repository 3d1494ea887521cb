/*
 * Shows a form where a signed-in user reports a fault in one chapter, with the chapter id and
 * title taken from the launching intent. The submit button's listener is built with this activity;
 * submitReport checks that the text is 5 to 200 characters and calls postReport. postReport
 * enqueues the request with a Bearer authorization made from MainActivity.currentUser, and its
 * callback is built with the request values and a retry flag. onReportResponse shows the server
 * message and closes the screen, or starts device registration through MainActivity when the
 * response is null and a retry is allowed. A rightward fling or the up arrow also closes the
 * screen.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.api.ApiService;
import app.listener.ReportErrorCallback;
import app.listener.ReportErrorClickListener;
import app.listener.ReportErrorResultListener;
import app.story.model.SuccessTextResponse;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PostReportChapterErrorActivity extends AppCompatActivity
        implements GestureDetector.OnGestureListener {

    public final String tag = PostReportChapterErrorActivity.class.getSimpleName();
    public GestureDetector gestureDetector;

    /**
     * Both fields are replaced in onCreate by intent extras, which are null when the extras are
     * missing.
     */
    public String chapterId = "";
    public String chapterTitle = "";

    public EditText contentInput;
    public Button postButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_report_chapter_error);
        Intent intent = getIntent();
        chapterId = intent.getStringExtra("chapterId");
        chapterTitle = intent.getStringExtra("chapterTitle");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Báo lỗi chương");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        contentInput = (EditText) findViewById(R.id.et_content_post);
        postButton = (Button) findViewById(R.id.bt_post_comment);
        // The listener is built with this activity, so the click is handled in that listener
        // class.
        postButton.setOnClickListener(new ReportErrorClickListener(this));

        gestureDetector = new GestureDetector(this, this);
    }

    /**
     * Any non-null response counts as success: its data is shown as the toast text and the screen
     * closes.
     */
    public final void onReportResponse(SuccessTextResponse response, String chapterId, String userId, String userName, String chapterTitle, String content, boolean retryAfterReg) {
        if (response != null) {
            String message = response.getData();
            showToast(message);
            finish();
        } else {
            // Registration happens only when a retry is allowed and a user is signed in; the
            // listener keeps the chapter id, title and content.
            if (retryAfterReg && MainActivity.currentUser != null) {
                MainActivity.registerDevice(this
                        , "https://api.reader.example"
                        , MainActivity.currentUser.getTag()
                        , MainActivity.androidId
                        , new ReportErrorResultListener(this, chapterId, chapterTitle, content));
            } else {
                showToast("Đăng báo lỗi chương không thành công. Xin vui lòng thử lại!");
            }
        }
    }

    /**
     * Unlike the rating screen, this uses a plain Retrofit builder with no extra connection specs
     * or timeouts for older API levels.
     */
    public final void postReport(String chapterId, String userId, String userName, String chapterTitle, String content, boolean retryAfterReg) {
        ApiService userClient = (ApiService) ViewUtils.createService(new Retrofit.Builder()
                .baseUrl("https://api.reader.example"), ApiService.class);
        StringBuilder authorization = ViewUtils.startBuilder("Bearer ");
        Call<SuccessTextResponse> call = userClient.reportChapterError(chapterId
                , userId
                , userName
                , chapterTitle
                , content
                , ViewUtils.appendMessage(MainActivity.currentUser, authorization));
        // The callback is built with the chapter id, user id, user name, content and retry flag;
        // it does not receive the chapter title.
        call.enqueue(new ReportErrorCallback(this, chapterId, userId, userName, content, retryAfterReg));
    }

    /**
     * Does nothing when no user is signed in; length is measured in Java chars, so a 4-char text
     * gets the minimum message and a 201-char text gets the maximum message.
     */
    public final void submitReport() {
        if (MainActivity.currentUser != null) {
            String content = contentInput.getText().toString();
            if (content == null) {
                return;
            }
            if (content.length() < 5) {
                showToast("Tối thiểu 5 ký tự");
            } else if (content.length() > 200) {
                showToast("Tối đa 200 ký tự");
            } else {
                if (MainActivity.currentUser != null) {
                    // Passes true as the retry flag, so the first null response can trigger device
                    // registration.
                    postReport(this.chapterId
                            , MainActivity.currentUser.getId()
                            , MainActivity.currentUser.getUserName()
                            , this.chapterTitle
                            , content
                            , true);
                }
            }
        }
    }

    public final void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The views see the event first, and the detector's result is returned; exceptions are logged
     * and false is returned.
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
        // Defers to the platform's default menu handling.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * A rightward swipe longer than 130 pixels at over 110 pixels per second finishes the screen;
     * for example diffX 150 and velocityX 200 closes it, while diffX 100 does not.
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
                // thresholds.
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

    /**
     * Forwards the event to the detector but always returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }
}

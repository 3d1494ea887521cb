/*
 * Password change screen that checks three fields locally and sends the change to the backend with
 * an authorization value built from the current user. The server response is shown as a toast:
 * success closes the screen, failure brings the form back. When no response object arrives and
 * auto-login is set, the device is registered again through MainActivity.registerDevice with a
 * ChangePasswordResultListener holding both passwords. Static wrappers let listener classes drive
 * the instance methods. showProgress swaps the form and a progress view with fade animations.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.api.ApiService;
import app.listener.ChangePasswordClickListener;
import app.listener.ChangePasswordEditorListener;
import app.listener.ChangePasswordFadeInListener;
import app.listener.ChangePasswordFadeOutListener;
import app.listener.ChangePasswordResponseCallback;
import app.listener.ChangePasswordResultListener;
import app.story.model.StatusResponse;
import app.story.model.UserAccount;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Screen for changing the account password.
 */
public class ChangePasswordActivity extends AppCompatActivity implements GestureDetector.OnGestureListener{

    /**
     * Log tag for the messages caught in the touch and fling handlers.
     */
    public final String tag = ChangePasswordActivity.class.getSimpleName();

    public GestureDetector gestureDetector;

    // UI references.
    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText repeatPasswordField;
    /**
     * The progress and form views are swapped by showProgress; getProgressView and getFormView
     * expose them to other classes.
     */
    public View progressView;
    public View formView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Set up the toolbar.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewUtils.setupToolbar(this, toolbar, R.string.change_password, true, true).setDisplayShowTitleEnabled(true);

        // mật khẩu cũ
        oldPasswordField = (EditText) findViewById(R.id.tv_password_old);
        // Each field gets its own editor listener instance, and each holds this activity.
        oldPasswordField.setOnEditorActionListener(new ChangePasswordEditorListener(this));

        // mật khẩu mới
        newPasswordField = (EditText) findViewById(R.id.tv_password_new);
        newPasswordField.setOnEditorActionListener(new ChangePasswordEditorListener(this));

        // nhập lại mật khẩu mới
        repeatPasswordField = (EditText) findViewById(R.id.repeat_password_new);
        repeatPasswordField.setOnEditorActionListener(new ChangePasswordEditorListener(this));

        // Button thay đổi mật khẩu
        Button changePasswordButton = (Button) findViewById(R.id.btn_accept);
        // The button's click listener gets the activity, and the static submit wrapper leads to
        // attemptChangePassword.
        changePasswordButton.setOnClickListener(new ChangePasswordClickListener(this));

        formView = findViewById(R.id.change_password_form);
        progressView = findViewById(R.id.change_password_progress);

        // Swipe
        gestureDetector = new GestureDetector(this, this);
    }

    /**
     * Static forwarders: each passes its arguments unchanged to the matching instance method or
     * field, so listener classes need only the activity reference.
     */
    public static void submit(ChangePasswordActivity activity) {
        activity.attemptChangePassword();
    }

    public static void handleResponse(ChangePasswordActivity activity, StatusResponse response, String userId, String oldPassword, String newPassword, boolean isAutoLogin) {
        activity.onChangePasswordResponse(response, userId, oldPassword, newPassword, isAutoLogin);
    }

    public static void displayMessage(ChangePasswordActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * Lets a listener repeat the request with the same user id and passwords; the caller chooses
     * isAutoLogin.
     */
    public static void resendChangePassword(ChangePasswordActivity activity, String userId, String passwordOld, String passwordNew, boolean isAutoLogin) {
        activity.sendChangePassword(userId, passwordOld, passwordNew, isAutoLogin);
    }

    public static void toggleProgress(ChangePasswordActivity activity, boolean show) {
        activity.showProgress(show);
    }

    public static View getFormView(ChangePasswordActivity activity) {
        return activity.formView;
    }

    public static View getProgressView(ChangePasswordActivity activity) {
        return activity.progressView;
    }

    /**
     * Returns silently when no user is logged in. All three checks run, and each later failure
     * overwrites focusView, so focus lands on the last failing field in the order old, new,
     * repeat. Example: old and repeat both empty gives two error marks, and focus goes to repeat.
     */
    public final void attemptChangePassword() {
        if (MainActivity.currentUser == null) {
            return;
        }

        // Reset errors.
        oldPasswordField.setError(null);
        newPasswordField.setError(null);
        repeatPasswordField.setError(null);

        // Store values at the time of the change attempt.
        String passwordOld = oldPasswordField.getText().toString();
        String passwordNew = newPasswordField.getText().toString();
        String repeatPasswordNew = repeatPasswordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password
        if (TextUtils.isEmpty(passwordOld)) {
            oldPasswordField.setError(getString(R.string.error_field_required));
            focusView = oldPasswordField;
            cancel = true;
        }

        // Check for a valid password
        if (TextUtils.isEmpty(passwordNew)) {
            newPasswordField.setError(getString(R.string.error_field_required));
            focusView = newPasswordField;
            cancel = true;
        }

        // Check for a valid password
        if (TextUtils.isEmpty(repeatPasswordNew)) {
            repeatPasswordField.setError(getString(R.string.error_field_required));
            focusView = repeatPasswordField;
            cancel = true;
        }

        // The match check runs only when both new fields are filled, so an empty field gets only
        // the required error. The comparison is exact and case-sensitive.
        if (!TextUtils.isEmpty(passwordNew) && !TextUtils.isEmpty(repeatPasswordNew)) {
            if (!(passwordNew != null && repeatPasswordNew != null && passwordNew.equals(repeatPasswordNew))) {
                repeatPasswordField.setError(getString(R.string.error_field_mat_khau_khong_trung));
                focusView = repeatPasswordField;
                cancel = true;
            }
        }


        // cancel is only set together with a focusView, so requestFocus has a target here.
        if (cancel) {
            // There was an error; don't attempt change and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the change request.
            showProgress(true);
            // The first attempt always allows the auto-login retry path in
            // onChangePasswordResponse.
            sendChangePassword(MainActivity.currentUser.getId(), passwordOld, passwordNew, true);
        }
    }

    public final void sendChangePassword(final String userId, final String passwordOld, final String passwordNew, final boolean isAutoLogin) {
        // Creating base param
        final Retrofit.Builder restAdapter = new Retrofit.Builder();

        // Below API 21 the connection gets TLS 1.0 to 1.2, the listed cipher suites and 15-second
        // timeouts, with MODERN_TLS and CLEARTEXT added in that order; on API 21 and above the
        // builder is left as is.
        if (Build.VERSION.SDK_INT < 21) {
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec connectionSpec = specBuilder.build();

            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.readTimeout(15L, TimeUnit.SECONDS);
            client.connectTimeout(15L, TimeUnit.SECONDS);

            ViewUtils.configureClient(new ConnectionSpec[]{connectionSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, client, restAdapter);
        }

        // Creating the rest service
        final ApiService changePasswordService = ViewUtils.createService(restAdapter.baseUrl("https://backend.novelhub.example"), ApiService.class);
        // ViewUtils.appendMessage builds the authorization value from the current user and this
        // builder seeded with the Bearer prefix; it reads MainActivity.currentUser again at send
        // time.
        StringBuilder authorization = ViewUtils.startBuilder("Bearer ");
        // Send change password request
        final Call<StatusResponse> responseCall = changePasswordService.changePassword(userId, passwordOld, passwordNew, ViewUtils.appendMessage(MainActivity.currentUser, authorization));
        // The callback keeps every argument so the response handler can retry or re-register with
        // the same values.
        responseCall.enqueue(new ChangePasswordResponseCallback(this, userId, passwordOld, passwordNew, isAutoLogin));
    }

    /**
     * With a response, its data is shown as a toast; success closes the screen and failure hides
     * the spinner. With no response, the spinner is hidden and, only when isAutoLogin is true and
     * a user exists, the device is registered again with the user's tag and the android id.
     */
    public final void onChangePasswordResponse(final StatusResponse response, final String userId, final String oldPassword, final String newPassword, final boolean isAutoLogin){
        if(response != null){
            showToast(response.getData());
            if(response.isSuccess()){
                this.finish();
            }else{
                showProgress(false);
            }
        }else{

            showProgress(false);
            if(isAutoLogin){
                UserAccount account = MainActivity.currentUser;
                if (account != null) {
                    // This local holds the account tag and shadows the log tag field inside this
                    // block.
                    String tag = account.getTag();
                    MainActivity.registerDevice(this, "https://backend.novelhub.example", tag, MainActivity.androidId, new ChangePasswordResultListener(this, oldPassword, newPassword));
                }
            }
        }
    }

    /**
     * Short toast on this activity's context; the static displayMessage wrapper leads here.
     */
    public final void showToast(final String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the progress UI and hides the change-password form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new ChangePasswordFadeOutListener(ChangePasswordActivity.this, show));

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new ChangePasswordFadeInListener(ChangePasswordActivity.this, show));
    }

    /**
     * Normal dispatch first, then the detector, whose result is returned; exceptions are logged
     * and the event is reported as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            super.dispatchTouchEvent(e);
            return this.gestureDetector.onTouchEvent(e);
        } catch (Exception ex) {
            Log.d(tag, ex.getMessage());
            return false;
        }
    }

    /**
     * Only calls super; the screen holds no extra resources to release here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Ignores vertical-leaning flings; a horizontal one over 130 px with a speed above 110 px/s
     * closes the screen when x grows, for example from 80 to 260 (80 - 260 = -180).
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        try {
            // vertical swipe is not handled
            if (Math.abs(event1.getY() - event2.getY()) >= Math.abs(event1.getX() - event2.getX())) {
                return false;
            }

            if (Math.abs(event1.getX() - event2.getX()) > 130 && Math.abs(velocityX) > 110) {
                if (event1.getX() - event2.getX() > 0) {
                    //RightToLeft
                    //Do nothing
                } else {
                    //LeftToright
                    this.finish();
                }
            }

        } catch (Exception e) {
            Log.d(tag, e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {


    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {


    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * The home arrow closes the screen through the transition-aware finish; other items use the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                supportFinishAfterTransition();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

/*
 * Shows a sign-up form with user name, email, password, repeated password and a gender spinner.
 * attemptRegister checks every field on the device, and only when all pass does it send them
 * through Retrofit. The answer goes to onRegisterResult, which either stores the new user in
 * MainActivity.currentUser and closes the screen, or shows a message and brings the form back.
 * showProgress swaps the form and the progress view in both directions. The public static helpers
 * wrap these instance methods and view fields and take the activity as an argument. A rightward
 * horizontal fling or the toolbar home button also closes the screen.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.api.ApiService;
import app.listener.RegisterAnimatorListener;
import app.listener.RegisterClickListener;
import app.listener.RegisterEditorActionListener;
import app.listener.RegisterFadeListener;
import app.listener.RegisterResponseCallback;
import app.listener.RegisterSubmitListener;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.model.UserDataRegisterModel;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements OnGestureListener so the detector built in onCreate reports gestures back to this
 * activity, where only onFling acts.
 */
public class RegisterUserActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {

    /**
     * Log tag used when a touch or fling handler catches an exception.
     */
    public final String tag = RegisterUserActivity.class.getSimpleName();

    public EditText userNameField;
    public EditText emailField;
    public EditText passwordField;
    public EditText repeatPasswordField;
    public Spinner genderSpinner;
    /**
     * Hidden while a request is running and shown again when it fails; showProgress keeps it and
     * progressView in opposite states.
     */
    public View registerFormView;
    public View progressView;
    /**
     * Built in onCreate with this activity as its listener; dispatchTouchEvent and onTouchEvent
     * both hand it touches.
     */
    public GestureDetector detector;

    /**
     * Restyles the selected row's view to blue at size 10 each time a selection is made. It skips
     * the call when the view is null, and it assumes the row view is a TextView.
     */
    private class GenderSpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView textView = (TextView) view;
                // ContextCompat resolves the color resource in the same way on every API level,
                // including those before 23.
                int color = android.support.v4.content.ContextCompat.getColor(RegisterUserActivity.this, R.color.color_blue);
                textView.setTextColor(color);
                textView.setTextSize(10f);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewUtils.setupToolbar(this, toolbar, R.string.action_sign_up, true, true).setDisplayShowTitleEnabled(true);

        userNameField = findViewById(R.id.tv_user_name);
        emailField = findViewById(R.id.tv_email);
        passwordField = findViewById(R.id.tv_password);
        // The two password fields get different editor-action listeners; the register button gets
        // a click listener of its own.
        passwordField.setOnEditorActionListener(new RegisterSubmitListener(this));
        repeatPasswordField = findViewById(R.id.tv_repeat_password);
        repeatPasswordField.setOnEditorActionListener(new RegisterEditorActionListener(this));
        Button mRegisterButton = findViewById(R.id.btn_register);
        mRegisterButton.setOnClickListener(new RegisterClickListener(this));

        registerFormView = findViewById(R.id.register_form);
        progressView = findViewById(R.id.register_progress);

        genderSpinner = findViewById(R.id.spinner_gioi_tinh);
        genderSpinner.setOnItemSelectedListener(new GenderSpinnerListener());

        // Created last. dispatchTouchEvent uses it on every touch, and a null detector there would
        // land in its catch block.
        detector = new GestureDetector(this,this);
    }

    /**
     * Static pass-throughs: submit runs validation and the request, deliverResult handles a
     * response, displayMessage shows a toast and toggleProgress swaps the form and progress views.
     */
    public static void submit(RegisterUserActivity activity) {
        activity.attemptRegister();
    }

    public static void deliverResult(RegisterUserActivity activity, UserDataRegisterModel model) {
        activity.onRegisterResult(model);
    }

    public static void displayMessage(RegisterUserActivity activity, String message) {
        activity.showToast(message);
    }

    public static void toggleProgress(RegisterUserActivity activity, boolean show) {
        activity.showProgress(show);
    }

    /**
     * These return the two views that showProgress animates.
     */
    public static View getRegisterFormView(RegisterUserActivity activity) {
        return activity.registerFormView;
    }

    public static View getProgressView(RegisterUserActivity activity) {
        return activity.progressView;
    }

    /**
     * Each failing check sets an error and overwrites focusView, so focus lands on the last
     * failing field in this order: name, email, gender, password, repeated password, mismatch.
     * While a user is already held in MainActivity.currentUser, the method does nothing at all.
     */
    public final void attemptRegister() {

        if (MainActivity.currentUser != null) {
            return;
        }

        // Reset errors.
        userNameField.setError(null);
        passwordField.setError(null);
        repeatPasswordField.setError(null);

        // Store values at the time of the registration attempt.
        String userName = userNameField.getText().toString();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String repeatPassword = repeatPasswordField.getText().toString();
        // The selected spinner item's text is sent as the gender value.
        String gioi_tinh = genderSpinner.getSelectedItem().toString();

        boolean cancel = false;
        View focusView = null;

        // An empty name gets the shared required-field text. Otherwise it must be 6 to 32
        // characters long and contain only letters, digits, dot, question mark or space; for
        // example "abc" fails on length.
        if (TextUtils.isEmpty(userName)) {
            userNameField.setError(getString(R.string.error_field_required));
            focusView = userNameField;
            cancel = true;
        }else {
            String ten_dang_nhap_error = "";
            if (userName==null || userName.isEmpty())
                ten_dang_nhap_error = "Không được để trống";
            else if (userName.length()<6)
                ten_dang_nhap_error = "Từ 6 ký tự trở lên";
            else if (userName.length()>32)
                ten_dang_nhap_error = "Không được quá 32 ký tự";
            else if (!userName.matches("[a-zA-Z0-9.? ]*"))
                ten_dang_nhap_error = "Không được có ký tự đặc biệt(chỉ chấp nhận a-z, A-Z, 0-9)";
            // Because the rules above form an else-if chain, only the first failing rule's message
            // is shown.
            if (!ten_dang_nhap_error.isEmpty()) {
                userNameField.setError(ten_dang_nhap_error);
                focusView = userNameField;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!(email!=null && email.length()>1 && email.contains("@"))) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        // An empty gender sets no error text; only the focus moves to the spinner.
        if (TextUtils.isEmpty(gioi_tinh)) {
            focusView = genderSpinner;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        } else {
            // Empty input was handled above, so only the length rule can fail here; for example
            // "12345" gets the six-character message and "123456" passes.
            String error = validatePassword(password);
            if (!error.isEmpty()) {
                passwordField.setError(error);
                focusView = passwordField;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(repeatPassword)) {
            repeatPasswordField.setError(getString(R.string.error_field_required));
            focusView = repeatPasswordField;
            cancel = true;
        } else {
            String error = validatePassword(repeatPassword);
            if (!error.isEmpty()) {
                repeatPasswordField.setError(error);
                focusView = repeatPasswordField;
                cancel = true;
            }
        }

        // The mismatch check runs only when both fields are non-empty. Because it comes after the
        // length check, its error replaces any length error on the repeat field.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(repeatPassword) && !(password!=null && password.equals(repeatPassword))) {
            repeatPasswordField.setError(getString(R.string.error_field_mat_khau_khong_trung));
            focusView = repeatPasswordField;
            cancel = true;
        }

        if (cancel) {
            // focusView is never null here, because every branch that sets cancel also sets a
            // focus view.
            focusView.requestFocus();
        } else {
            // The form is hidden before the request goes out, and it stays hidden until
            // onRegisterResult shows a failure.
            showProgress(true);
            // The device id from MainActivity is sent as the last argument of the request.
            String deviceId = MainActivity.androidId;
            Retrofit.Builder builder = new Retrofit.Builder();

            // Enable TLS 1.1/1.2 on pre-Lollipop devices
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Runs below Lollipop only. The builder gets the three TLS versions and a fixed
                // list of twelve cipher suites, and the client gets two 15-second timeouts. Newer
                // devices keep the builder's defaults.
                ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
                specBuilder.supportsTlsExtensions(true);
                specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
                specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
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
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
                ConnectionSpec spec = specBuilder.build();

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
                clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
                // The custom spec comes first, then MODERN_TLS and CLEARTEXT, and all three go to
                // ViewUtils.configureClient together with both builders.
                ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, clientBuilder, builder);
            }

            com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
            // Registering the adapter makes the Gson converter build UserDataRegisterModel
            // responses through DataStateDeserializer instead of default field mapping.
            gsonBuilder.registerTypeAdapter(UserDataRegisterModel.class, new UserDataRegisterModel.DataStateDeserializer());
            Gson gson = gsonBuilder.create();

            // enqueue returns at once, and the result arrives later through
            // RegisterResponseCallback. The arguments are name, password, gender, email and device
            // id, in that order.
            builder.baseUrl("https://reader-backend.example")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(ApiService.class)
                    .registerUser(userName, password, gioi_tinh, email, deviceId)
                    .enqueue(new RegisterResponseCallback(this));
        }
    }

    /**
     * Only a response with success set and a payload holding a user counts as a sign-up. Every
     * other outcome shows a toast and turns the progress view off again.
     */
    public final void onRegisterResult(UserDataRegisterModel response) {
        // A success response whose payload has no user brings the form back with the fixed text.
        if (response != null && response.getSuccess() && response.getPayload() != null) {
            if (response.getPayload().getUserLog() != null) {
                MainActivity.currentUser = response.getPayload().getUserLog();
                // The payload's token goes into setTag and its refresh token into setSessionKey.
                // Once currentUser is set, later calls to attemptRegister return at once.
                MainActivity.currentUser.setTag(response.getPayload().getToken());
                MainActivity.currentUser.setSessionKey(response.getPayload().getRefreshToken());
                MainActivity.saveUser(this, MainActivity.currentUser);
                MainActivity.currentUser.setLoggedIn(true);
                showToast("Đăng ký thành công.");
                // The progress view is not reset here, because the activity is closing.
                finish();
            } else {
                showToast("Lỗi từ server xin vui lòng thử lại sau!");
                showProgress(false);
            }
        } else {
            // A null response gets the fixed server-error text; any other failure shows the
            // server's own message.
            String message = response != null ? response.getMessage() : "Lỗi từ server xin vui lòng thử lại sau!";
            showToast(message);
            showProgress(false);
        }
    }

    public final void showToast(String message) {
        Toast.makeText(RegisterUserActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Visibility flips at once, and then the alpha animates over the platform's short animation
     * time. Each animation gets a listener built with the same flag.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        registerFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        registerFormView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new RegisterAnimatorListener(this, show));
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new RegisterFadeListener(this, show));
    }

    /**
     * Returns an empty string when the password is valid and a message otherwise; callers test the
     * result with isEmpty. For example, null or "" gives the first message, "12345" the second,
     * and "123456" gives "".
     */
    public final String validatePassword(String password) {
        if (password==null || password.isEmpty())
            return "Không được để trống";
        else if (password.length() < 6)
            return "Từ 6 ký tự trở lên";
        return "";
    }

    /**
     * Normal dispatch runs first, so views still receive the touch. The return value then comes
     * from the detector and ignores super's result; any exception is logged and the method returns
     * false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            super.dispatchTouchEvent(event);
            return detector.onTouchEvent(event);
        } catch (Exception ex) {
            Log.d(tag,ex.getMessage());
            return false;
        }
    }

    /**
     * Reports every event as not handled, whatever the detector does with it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Acts only on mostly horizontal flings. For example, dx=200, dy=40 and vx=300 closes the
     * screen; dx=-200 does not close it but still returns true. A mostly vertical fling returns
     * false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float distanceY = e2.getY() - e1.getY();
            float distanceX = e2.getX() - e1.getX();
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (Math.abs(distanceX) > 130.0F
                        && Math.abs(velocityX) > 110.0F) {
                    if (distanceX > 0) {
                        finish();
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            Log.d(tag,ex.getMessage());
        }
        return false;
    }

    /**
     * The remaining gesture callbacks do nothing and report the event as not handled.
     */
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
    public void onLongPress(MotionEvent e) {
    }

    /**
     * The toolbar home arrow closes the screen with supportFinishAfterTransition; all other items
     * fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

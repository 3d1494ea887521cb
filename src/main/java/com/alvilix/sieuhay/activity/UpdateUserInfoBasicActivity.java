/*
 * Shows a form for editing the signed-in user's basic profile (email, title, birthday, gender,
 * address) and sends the edits to the server. onCreate finds the views, attaches listeners and,
 * when MainActivity.currentUser is set, calls fetchUserInfo, which enqueues a profile request with
 * an UpdateUserInfoCallback. populateFields fills each field from a response, or on a null
 * response with attempt true calls MainActivity.registerDevice. Saving runs attemptUpdate
 * (validation), then sendUpdate (request with a ProfileUpdateCallback), then handleUpdateResult.
 * MainActivity.currentUser is the shared static state that every network step reads for the id and
 * token, and a rightward fling closes the screen.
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
import android.view.Menu;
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

import app.ui.ViewUtils;
import app.listener.BasicProfileKeyListener;
import app.listener.BasicProfileActionListener;
import app.listener.BasicProfileImeListener;
import app.listener.BasicProfileResultListener;
import app.listener.BasicProfileSubmitListener;
import app.listener.ProfileSaveClickListener;
import app.listener.ProfileUpdateCallback;
import app.listener.UpdateUserInfoCallback;
import app.listener.UpdateUserInfoFadeListener;
import app.listener.UpdateUserInfoSessionListener;
import app.listener.VisibilityAnimatorListener;
import app.story.model.UserProfileResponse;
import app.story.model.UserResponse;
import app.api.ApiService;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Implements OnGestureListener so that gestureDetector can call the gesture callbacks below; only
 * onFling acts on a gesture.
 */
public class UpdateUserInfoBasicActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {
    /**
     * Log tag for the exceptions caught in dispatchTouchEvent and onFling.
     */
    public final String tag = UpdateUserInfoBasicActivity.class.getSimpleName();
    /**
     * Swapped with progressView by showProgress, so only one of the two is visible at a time.
     */
    public View formView;
    public View progressView;
    public EditText emailEdit;
    public EditText titleEdit;
    public EditText birthdayEdit;
    public Spinner genderSpinner;
    public EditText addressEdit;
    public Button acceptButton;

    public GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which would otherwise find nothing.
        setContentView(R.layout.activity_update_user_info_basic);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The object returned by setupToolbar has its title display turned on, so the string
        // resource passed here is shown.
        ViewUtils.setupToolbar(this, toolbar, R.string.update_basic_info_user, true, true).setDisplayShowTitleEnabled(true);
        this.emailEdit = (EditText) findViewById(R.id.tv_email);
        emailEdit.setOnEditorActionListener(new BasicProfileSubmitListener(this));
        this.titleEdit = (EditText) findViewById(R.id.tv_danhhieu);
        titleEdit.setOnEditorActionListener(new BasicProfileImeListener(this));
        this.birthdayEdit = (EditText) findViewById(R.id.tv_ngay_sinh);
        birthdayEdit.setOnEditorActionListener(new BasicProfileKeyListener(this));
        this.genderSpinner = (Spinner) findViewById(R.id.spinner_gioi_tinh);
        genderSpinner.setOnItemSelectedListener(new GenderSelectionListener());
        this.addressEdit = (EditText) findViewById(R.id.tv_dia_chi);
        addressEdit.setOnEditorActionListener(new BasicProfileActionListener(this));
        this.acceptButton = (Button) findViewById(R.id.btn_accept);
        acceptButton.setOnClickListener(new ProfileSaveClickListener(this));
        formView = findViewById(R.id.sv_update_basic_info_form);
        progressView = findViewById(R.id.pb_update_progress);
        // fetchUserInfo reads MainActivity.currentUser.getTag() without a check, so it is only
        // called when a user is present.
        if (MainActivity.currentUser != null) {
            fetchUserInfo(MainActivity.currentUser.getId(), true);
        }
        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector sees the event, but false is returned whatever it decides.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            // Super runs first so child views still get every touch. The returned value is the
            // detector's result, so the activity reports a touch as consumed only when a gesture
            // callback returns true. Any exception is logged and the touch counts as not consumed.
            super.dispatchTouchEvent(e);
            return gestureDetector.onTouchEvent(e);
        } catch (Exception err) {
            Log.d(tag, err.getMessage());
            return false;
        }
    }

    /**
     * Requires a non-null MainActivity.currentUser. attempt is passed to the callback along with
     * id, and populateFields uses it to decide whether a null response leads to a device
     * registration; onCreate passes true.
     */
    public final void fetchUserInfo(String id, boolean attempt) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // On API 21 and later the builder keeps its defaults apart from the base URL and whatever
        // createService adds.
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
            // OkHttp uses the first spec in this array that the socket supports: the custom spec,
            // then MODERN_TLS, then CLEARTEXT.
            ViewUtils.configureClient(new ConnectionSpec[]{tlsSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, clientBuilder, builder);
        }
        ApiService service = ViewUtils.createService(builder.baseUrl("https://api.reader.example"), ApiService.class);
        // The header value is "Bearer " followed by the user's tag, e.g. tag abc gives "Bearer
        // abc".
        Call<UserProfileResponse> call = service.getUserDetail(id, ViewUtils.startBuilder("Bearer ").append(MainActivity.currentUser.getTag()).toString());
        // enqueue returns at once; the callback runs when the response or failure arrives.
        call.enqueue(new UpdateUserInfoCallback(this, id, attempt));
    }

    /**
     * Each field is written only when both its view and its value are non-null, so a missing value
     * leaves the current text alone. A non-null response whose data is null changes nothing and
     * starts no retry.
     */
    public final void populateFields(UserProfileResponse userProfileResponse, String id, boolean attempt) {
        if (userProfileResponse != null) {
            if (userProfileResponse.getData() != null) {
                //populate fields
                String email = userProfileResponse.getData().getEmail();
                if (email != null) {
                    if (null != emailEdit) {
                        emailEdit.setText(email);
                    }
                }
                if (null != titleEdit) {
                    String title = userProfileResponse.getData().getDanhHieu();
                    if (title != null) {
                        titleEdit.setText(title);
                    }
                }
                if (null != birthdayEdit) {
                    String birthday = userProfileResponse.getData().getBirthDay();
                    if (birthday != null) {
                        birthdayEdit.setText(birthday);
                    }
                }
                if (null != genderSpinner) {
                    String gender = userProfileResponse.getData().getGender();
                    if (gender != null) {
                        // Only these two strings move the spinner. Any other value leaves the
                        // selection unchanged, and positions 0 and 1 must match the order of the
                        // spinner's entries.
                        switch (gender) {
                            case "Nam":
                                genderSpinner.setSelection(0);
                                break;
                            case "Nữ":
                                genderSpinner.setSelection(1);
                                break;
                        }
                    }
                }
                if (null != addressEdit) {
                    String address = userProfileResponse.getData().getAddress();
                    if (address != null) {
                        addressEdit.setText(address);
                    }
                }
            }
        } else {
            // A null response with attempt true calls registerDevice with the current tag and
            // MainActivity.androidId; with attempt false or no user nothing happens.
            if (attempt && MainActivity.currentUser != null) {
                MainActivity.registerDevice(this, "https://api.reader.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new UpdateUserInfoSessionListener(this));
            }
        }
    }

    public final void attemptUpdate() {
        // Without a user there is no id or token to send, so nothing is validated or shown.
        if (MainActivity.currentUser == null) {
            return;
        }
        String emailStr = emailEdit.getText().toString();
        String titleStr = titleEdit.getText().toString();
        String birthdayStr = birthdayEdit.getText().toString();
        String genderStr = genderSpinner.getSelectedItem().toString();
        String addressStr = addressEdit.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // Every check runs, so all failing text fields get an error, and focusView ends on the
        // last failure in this order. For example, if email and address are both empty, both show
        // errors and focus goes to the address field.
        if (TextUtils.isEmpty(emailStr)) {
            emailEdit.setError(getString(R.string.error_field_required));
            focusView = emailEdit;
            cancel = true;
        }
        if (!TextUtils.isEmpty(emailStr) && (emailStr == null || !emailStr.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"))) {
            emailEdit.setError(getString(R.string.error_invalid_email));
            focusView = emailEdit;
            cancel = true;
        }
        if (TextUtils.isEmpty(titleStr)) {
            titleEdit.setError(getString(R.string.error_field_required));
            focusView = titleEdit;
            cancel = true;
        }
        if (TextUtils.isEmpty(birthdayStr)) {
            birthdayEdit.setError(getString(R.string.error_field_required));
            focusView = birthdayEdit;
            cancel = true;
        }
        // A Spinner has no setError, so an empty gender only moves focus.
        if (TextUtils.isEmpty(genderStr)) {
            focusView = genderSpinner;
            cancel = true;
        }
        if (TextUtils.isEmpty(addressStr)) {
            addressEdit.setError(getString(R.string.error_field_required));
            focusView = addressEdit;
            cancel = true;
        }
        if (cancel) {
            // Each branch that sets cancel also sets focusView, so focusView is non-null here.
            focusView.requestFocus();
        } else {
            // The progress view is shown before the request. It is hidden again when the update
            // fails; on success the activity finishes.
            showProgress(true);
            if (MainActivity.currentUser != null) {
                sendUpdate(MainActivity.currentUser.getId(), emailStr, titleStr, birthdayStr, genderStr, addressStr, true);
            }
        }
    }

    /**
     * Builds its client the same way as fetchUserInfo and also needs a non-null
     * MainActivity.currentUser.
     */
    public final void sendUpdate(String id, String emailStr, String titleStr, String birthdayStr, String genderStr, String addressStr, boolean attempt) {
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
        // updateBasicInfo takes title, birthday, gender, address and then email, which is not the
        // order of this method's parameters. The arguments must follow the ApiService declaration.
        // The token comes from ViewUtils.appendMessage on the "Bearer " builder.
        Call<UserResponse> basicInfoCall = service.updateBasicInfo(id, titleStr, birthdayStr, genderStr, addressStr, emailStr, ViewUtils.appendMessage(MainActivity.currentUser, ViewUtils.startBuilder("Bearer ")));
        // All entered values go to the callback along with attempt, so the same update can be
        // built again after a null response.
        basicInfoCall.enqueue(new ProfileUpdateCallback(this, id, emailStr, titleStr, birthdayStr, genderStr, addressStr, attempt));
    }

    /**
     * The entered values are carried along so that the listener given to registerDevice still has
     * them after a null response. With attempt false or no user, a null response is a failure.
     */
    public final void handleUpdateResult(UserResponse userResponse, String id, String emailStr, String titleStr, String birthdayStr, String genderStr, String addressStr, boolean attempt) {
        if (userResponse != null) {
            // On success the activity closes and the progress view is not hidden.
            if (userResponse.isSuccess()) {
                showToast("Cập nhật thành công.");
                this.finish();
            } else {
                showToast("Cập nhật không thành công. Thử lại sau ít phút.");
                showProgress(false);
            }
        } else {
            if (attempt && MainActivity.currentUser != null) {
                // The progress view stays shown while the registration runs, and the listener
                // receives the entered values.
                MainActivity.registerDevice(this, "https://api.reader.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new BasicProfileResultListener(this, emailStr, titleStr, birthdayStr, genderStr, addressStr));
            } else {
                showToast("Cập nhật không thành công. Thử lại sau ít phút.");
                showProgress(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; the toolbar's home button is handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Worked case: a drag of 200 px right and 20 px down at 500 px/s is mostly horizontal,
        // exceeds 130 px and 110 px/s, and has positive distanceX, so the activity finishes. A
        // horizontal fling to the left, or one that is too short or too slow, returns true but
        // does nothing. A mostly vertical one returns false. Any exception, for example from a
        // null start event, is logged and the fling counts as unhandled.
        try {

            float distanceY = e2.getY() - e1.getY();
            float distanceX = e2.getX() - e1.getX();

            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (Math.abs(distanceX) > 130.0F && Math.abs(velocityX) > 110.0F) {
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

    public final void showToast(String message) {
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(this, message, duration);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen, running any shared-element return transition.
        if (id == android.R.id.home) {
            this.supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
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

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new VisibilityAnimatorListener(this, show));

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new UpdateUserInfoFadeListener(this, show));
    }

    /**
     * Restyles the view of the selected gender item: blue text at size 10 (scaled pixels by
     * default for setTextSize).
     */
    private class GenderSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The callback can fire without an item view, so the null case is skipped. The cast
            // requires each item layout's root to be a TextView.
            if (view != null) {
                TextView tv = ((TextView) view);
                tv.setTextColor(android.support.v4.content.ContextCompat.getColor(UpdateUserInfoBasicActivity.this, R.color.color_blue));
                tv.setTextSize(10);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}

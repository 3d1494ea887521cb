/*
 * Runs the sign-in screen and the two e-mail dialogs that free a blocked account, and remembers
 * which accounts have signed in on this device. onCreate wires each control to a listener object
 * that holds the activity and calls back through the static bridges, then fills the name field
 * from the saved account list. attemptLogin checks the fields, hides the form and posts the
 * request; UserLoginCallback later reaches showLoginResult through onLoginResult, which saves the
 * user and closes the screen. The reset-device and password-reset requests follow the same pattern
 * through their own callbacks. Every request gets its client from newRetrofitBuilder, and each
 * path that shows the progress view has to hide it again on failure.
 */
package com.alvilix.sieuhay.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.api.ApiService;
import app.listener.DialogDismissListener;
import app.listener.ForgotPasswordListener;
import app.listener.LoginButtonClickListener;
import app.listener.LogoutAllDevicesClickListener;
import app.listener.ResetDeviceCallback;
import app.listener.LoginCloseListener;
import app.listener.LoginDialogNoOpListener;
import app.listener.LoginEditorActionListener;
import app.listener.ForgotPasswordClickListener;
import app.listener.LogoutAllDevicesListener;
import app.listener.PasswordResetCallback;
import app.listener.OpenRegisterClickListener;
import app.listener.UserListTypeToken;
import app.listener.UserLoginCallback;
import app.story.model.TextDataResponse;
import app.story.model.UserAccount;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.model.UserDataModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sign-in screen: user name and password, with the ways out of a blocked sign-in beside it (a new
 * password by e-mail, signing the account out of every device) and the way to register. The
 * device signs in under its android id, the same one registration sends.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Base address for every request built by newRetrofitBuilder: login, password reset and device
     * reset.
     */
    private static final String BASE_URL = "https://reader-backend.example";
    /**
     * A preferences file of this screen's own, apart from MainActivity's, holding only the
     * "accounts" list.
     */
    private static final String PREFS = "login preferences";

    public final String tag = LoginActivity.class.getSimpleName();

    public AutoCompleteTextView userNameField;
    public EditText passwordField;
    /**
     * loginFormView and progressView are shown one at a time; showProgress swaps them.
     */
    public View loginFormView;
    public View progressView;
    /**
     * The accounts signed in on this device before, newest last; equal user names count as one
     * account (UserAccount.equals).
     */
    public ArrayList<UserAccount> accounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userNameField = findViewById(R.id.tv_user_name);
        passwordField = findViewById(R.id.tv_password);
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        Button loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        findViewById(R.id.tv_forgot_password).setOnClickListener(new ForgotPasswordClickListener(this));
        findViewById(R.id.tv_logout_all_devices).setOnClickListener(new LogoutAllDevicesClickListener(this));
        findViewById(R.id.tv_register).setOnClickListener(new OpenRegisterClickListener(this));
        findViewById(R.id.btn_close).setOnClickListener(new LoginCloseListener(this));

        loginFormView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);

        // The user names signed in here before are offered as the name is typed, and the last
        // one is filled in.
        accounts = new Gson().fromJson(getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("accounts", null), new UserListTypeToken(this).getType());
        // With no saved "accounts" key, getString returns null and Gson turns that null into null,
        // so the list starts empty on first use.
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        // The names follow the order of accounts, so the last name is the account that signed in
        // most recently.
        ArrayList<String> names = new ArrayList<>();
        for (UserAccount account : accounts) {
            names.add(account.getUserName());
        }
        userNameField.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names));
        // With saved accounts [anna, binh], "binh" is filled in, and both appear in the drop-down
        // as the user types.
        if (!names.isEmpty()) {
            userNameField.setText(names.get(names.size() - 1));
        }
    }

    /**
     * Static bridges that let the listeners and callbacks reach the activity.
     */
    public static String getTag(LoginActivity activity) {
        return activity.tag;
    }

    public static void attemptLoginFrom(LoginActivity activity) {
        activity.attemptLogin();
    }

    public static void onLoginResult(LoginActivity activity, boolean success, String message) {
        activity.showLoginResult(success, message);
    }

    public static void showToastFrom(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void setProgressShown(LoginActivity activity, boolean show) {
        activity.showProgress(show);
    }

    public static void handleResponse(LoginActivity activity, TextDataResponse response) {
        activity.onResetDeviceResponse(response);
    }

    public static void showGetPasswordDialog(LoginActivity activity) {
        activity.showPasswordDialog();
    }

    public static void showLogoutAllDialog(LoginActivity activity) {
        activity.showLogoutDialog();
    }

    public static void requestPasswordReset(LoginActivity activity, String email) {
        activity.sendPasswordReset(email);
    }

    public static void resetDevice(LoginActivity activity, String email) {
        activity.sendResetDevice(email);
    }

    /**
     * Both fields are required. The field that gets focus is the last one that fails, in the
     * order user name, password.
     */
    public final void attemptLogin() {
        // Clears the errors from the previous attempt, so a field the user has since filled in
        // does not keep its old error.
        userNameField.setError(null);
        passwordField.setError(null);

        String userName = userNameField.getText().toString();
        String password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(userName)) {
            userNameField.setError(getString(R.string.error_field_required));
            focusView = userNameField;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        }

        // If cancel is true, at least one check failed and set focusView, so it is never null
        // here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The form stays hidden until showLoginResult(false) brings it back or the screen
            // closes on success.
            showProgress(true);
            // The whole payload goes in the single "enc" field as a JSON object.
            JsonObject enc = new JsonObject();
            enc.addProperty("username", userName);
            enc.addProperty("password", password);
            // The reply is parsed through this deserializer, which splits "data" into the signed-in
            // user or the server's message.
            Gson gson = new GsonBuilder().registerTypeAdapter(UserDataModel.class, new UserDataModel.DataStateDeserializer()).create();
            // MainActivity.androidId is set only in MainActivity.onCreate, so this request sends
            // the device id only after that screen has been created. The typed user name is passed
            // to the callback along with the activity.
            newRetrofitBuilder().addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(ApiService.class)
                    .login(enc.toString(), MainActivity.androidId)
                    .enqueue(new UserLoginCallback(this, userName));
        }
    }

    /**
     * UserLoginCallback has already set MainActivity.currentUser on success. It is saved, kept
     * among the accounts of this device, and the screen closes; a failure brings the form back.
     */
    public final void showLoginResult(boolean success, String message) {
        showToast(message);
        if (success) {
            // The user is written to MainActivity's preferences file under "user", so the next
            // loadPreferences brings this sign-in back.
            MainActivity.saveUser(this, MainActivity.currentUser);
            if (MainActivity.currentUser != null && MainActivity.currentUser.getUserName() != null) {
                // Removing and then adding moves the account to the end. For example, signing in
                // as anna with [anna, binh] saved gives [binh, anna], so onCreate fills in "anna"
                // next time.
                accounts.remove(MainActivity.currentUser);
                accounts.add(MainActivity.currentUser);
                getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putString("accounts", new Gson().toJson(accounts)).apply();
            }
            // The progress view is left showing because the screen closes.
            finish();
        } else {
            // Only on failure does the form come back, so the user can correct the fields and try
            // again.
            showProgress(false);
        }
    }

    public final void showPasswordDialog() {
        // Each dialog gets a new field. The positive-button listener receives this same field so
        // it can read the typed address when the user accepts.
        EditText emailField = newEmailField();
        new AlertDialog.Builder(this)
                .setTitle(R.string.forgot_password)
                .setMessage(R.string.forgot_password_message)
                .setView(emailField)
                .setPositiveButton(R.string.action_accept, new ForgotPasswordListener(this, emailField))
                .setNegativeButton(R.string.action_cancel, new DialogDismissListener(this))
                .show();
    }

    public final void showLogoutDialog() {
        EditText emailField = newEmailField();
        new AlertDialog.Builder(this)
                .setTitle(R.string.logout_all_devices)
                .setMessage(R.string.logout_all_devices_message)
                .setView(emailField)
                .setPositiveButton(R.string.action_accept, new LogoutAllDevicesListener(this, emailField))
                .setNegativeButton(R.string.action_cancel, new LoginDialogNoOpListener(this))
                .show();
    }

    /**
     * Uses the e-mail input type, so the keyboard offers an e-mail layout; the text itself is not
     * checked here.
     */
    private EditText newEmailField() {
        EditText emailField = new EditText(this);
        emailField.setHint(R.string.prompt_email);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        return emailField;
    }

    /**
     * The server sends a new password to the account's e-mail; its reply text is shown.
     */
    public final void sendPasswordReset(String email) {
        // This reply needs no custom deserializer, so the plain Gson converter is enough. The form
        // stays visible while the request runs.
        newRetrofitBuilder().addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class)
                .requestPasswordReset(email)
                .enqueue(new PasswordResetCallback(this));
    }

    /**
     * Releases the account of the given e-mail from every device it is signed in on, this one
     * included (identified by the clientid header), so it can sign in here again.
     */
    public final void sendResetDevice(String email) {
        // The progress view appears here and is hidden only in onResetDeviceResponse, on success
        // and on failure alike.
        showProgress(true);
        newRetrofitBuilder().addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class)
                .resetDevice(email, MainActivity.androidId)
                .enqueue(new ResetDeviceCallback(this));
    }

    public final void onResetDeviceResponse(TextDataResponse response) {
        // If the response is null or has no data, a fixed message is shown in place of the
        // server's text.
        showToast(response != null && response.getData() != null ? response.getData() : "Không thành công. Vui lòng thử lại sau!");
        showProgress(false);
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void showProgress(boolean show) {
        // show=true hides the form and shows the spinner; show=false does the reverse.
        loginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The same client as the other account screens: below Lollipop TLS 1.0-1.2 with an explicit
     * cipher list and 15 s timeouts.
     */
    private Retrofit.Builder newRetrofitBuilder() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // On Lollipop and above nothing is configured here, so the builder gets no client from
        // this method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS);
            // The connection specs are handed on in this order: the custom list first, then
            // MODERN_TLS, then CLEARTEXT. They go with both builders to ViewUtils.configureClient.
            ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, clientBuilder, builder);
        }
        // Only the base URL is set here; each caller adds its own converter, then builds and
        // creates the ApiService.
        return builder.baseUrl(BASE_URL);
    }
}

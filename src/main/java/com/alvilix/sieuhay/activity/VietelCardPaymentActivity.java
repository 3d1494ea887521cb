/*
 * Collects a phone-card top-up through carrier radio buttons, PIN and serial fields, an amount
 * spinner and a button wired to VietelCardSubmitListener. The static helpers take the activity as
 * an argument so the listener classes can drive it. showConfirmDialog shows the entered values
 * with cancel and accept buttons. submitPayment puts the screen in a busy state and sends the card
 * to the backend asynchronously. handlePaymentResult clears that state, then either shows the
 * outcome or retries after registerDevice. The button label, its enabled flag and waitingLayout
 * make up the busy state that submitPayment sets and handlePaymentResult always undoes. Rightward
 * flings and the up button close the screen.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.listener.VietelCardSubmitListener;
import app.listener.CardPaymentDialogListener;
import app.listener.CardPaymentConfirmListener;
import app.listener.PaymentProviderListener;
import app.listener.CardPaymentCallback;
import app.listener.VietelCardPaymentConfirmListener;
import app.story.model.UserAccount;
import app.api.ApiService;
import app.story.util.HeaderInterceptor;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.model.PaymentResultModel;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VietelCardPaymentActivity extends AppCompatActivity implements GestureDetector.OnGestureListener
{
    public static void showToast(VietelCardPaymentActivity activity, String description)
    {
        ViewUtils.showToast(activity, description, Toast.LENGTH_SHORT);
    }

    /**
     * Fills the confirm layout with the entered values through %s formatting, so a null value
     * shows as "null". Accept hands the carrier, code, serial and numeric amount to
     * CardPaymentConfirmListener; amountText is only shown in the dialog.
     */
    public static void showConfirmDialog(final VietelCardPaymentActivity activity, final String carrierName, final int amount, final String amountText, final String cardCode, final String serial)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog supplies its own container.
        View dialogContentView = inflater.inflate(R.layout.confirm_charge_money_message, null);
        final TextView tvMobileCardName = (TextView) dialogContentView.findViewById(R.id.tv_mobile_card_name);
        final TextView tvNumberChargeMoney = (TextView) dialogContentView.findViewById(R.id.tv_number_charging);
        final TextView tvPinCode = (TextView) dialogContentView.findViewById(R.id.tv_pin_code);
        final TextView tvSiriCode = (TextView) dialogContentView.findViewById(R.id.tv_siri_code);
        tvMobileCardName.setText(String.format("%s", carrierName));
        tvNumberChargeMoney.setText(String.format("%s", amountText));
        tvPinCode.setText(String.format("%s", cardCode));
        tvSiriCode.setText(String.format("%s", serial));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.confirm_charging);
        builder.setView(dialogContentView);
        builder.setNegativeButton(R.string.action_cancel, new CardPaymentDialogListener(activity));
        builder.setPositiveButton(R.string.action_accept, new CardPaymentConfirmListener(activity, carrierName, cardCode, serial, amount));
        builder.show();
    }

    /**
     * Gives the listener classes this instance's TAG.
     */
    public static String getLogTag(VietelCardPaymentActivity activity)
    {
        return activity.TAG;
    }

    /**
     * Every argument is also passed to CardPaymentCallback, so the result handler can repeat the
     * same request.
     */
    public static void submitPayment(final VietelCardPaymentActivity activity, String providerName, final String cardCode, final String serial, final String pin, int amount, String transactionId, final boolean shouldLoadUserDataOnError)
    {
        // The busy label appears and the button is disabled, so no second tap can fire while the
        // call is pending. handlePaymentResult restores both.
        if (activity.paymentButton != null) {
            activity.paymentButton.setText(R.string.payment_processing);
            activity.paymentButton.setEnabled(false);
        }
        if (activity.waitingLayout != null) {
            activity.waitingLayout.setVisibility(View.VISIBLE);
        }
        // A new HTTP client and Retrofit instance are built on every submit.
        Retrofit.Builder builder = new Retrofit.Builder();
        // Below Lollipop the client gets an explicit spec listing TLS 1.2, 1.1 and 1.0 with these
        // suites, then the modern spec, then cleartext, and HeaderInterceptor as both an
        // application and a network interceptor. On newer systems only the timeouts are set and no
        // interceptor is added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec compatibleSpec = specBuilder.build();
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // Connect and read wait up to 60 s and writes up to 30 s, with the same values on both
            // branches.
            client.connectTimeout(60L, TimeUnit.SECONDS);
            client.readTimeout(60L, TimeUnit.SECONDS);
            client.writeTimeout(30L, TimeUnit.SECONDS);
            client.connectionSpecs(Arrays.asList(compatibleSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
            client.addInterceptor(new HeaderInterceptor());
            client.addNetworkInterceptor(new HeaderInterceptor());
            builder.client(client.build());
        } else {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(60L, TimeUnit.SECONDS);
            client.readTimeout(60L, TimeUnit.SECONDS);
            client.writeTimeout(30L, TimeUnit.SECONDS);
            builder.client(client.build());
        }
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        // PaymentResultModel is read with its own deserializer instead of Gson's default field
        // mapping.
        gsonBuilder.registerTypeAdapter(PaymentResultModel.class, new PaymentResultModel.DataStateDeserializer());
        Gson gson = gsonBuilder.create();
        ApiService service = builder.baseUrl("https://backend.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(ApiService.class);
        StringBuilder builder1 = ViewUtils.startBuilder("Bearer ");
        // The token is "Bearer " followed by text taken from MainActivity.currentUser through
        // ViewUtils.appendMessage.
        String token = ViewUtils.appendMessage(MainActivity.currentUser, builder1);
        Call<PaymentResultModel> callHandler = service.topUpPhoneCard(providerName, cardCode, serial, pin, amount, transactionId, token);
        // enqueue returns at once and the response arrives on the callback, so the busy state
        // remains until then.
        callHandler.enqueue(new CardPaymentCallback(activity, providerName, cardCode, serial, pin, amount, transactionId, shouldLoadUserDataOnError));
    }

    /**
     * The cases are checked in order. Success shows the server message. A failure with a payload
     * shows the payload message. A null result with the flag set and a signed-in user calls
     * registerDevice with a listener holding the same card data and shows nothing yet. Anything
     * else, such as a failure without a payload or a null result with the flag off, shows the
     * fixed failure toast.
     */
    public static void handlePaymentResult(final VietelCardPaymentActivity activity, final PaymentResultModel paymentResult, String carrierName, final String cardCode, final String serial, final String pin, int amount, String transactionId, final boolean shouldLoadUserDataOnError)
    {
        // The busy state is cleared first on every path, including the retry path.
        if (activity.paymentButton != null) {
            activity.paymentButton.setText(R.string.payment);
            activity.paymentButton.setEnabled(true);
        }
        if (activity.waitingLayout != null) {
            activity.waitingLayout.setVisibility(View.GONE);
        }
        if (paymentResult != null) {
            String message = "";
            if (paymentResult.getSuccess()) {
                // Formatting with %s turns a null message into "null".
                message = String.format("%s", paymentResult.getMessage());
                activity.showMessage(message);
                return;
            }
            if (paymentResult.getPayload() != null) {
                String remoteMessage = paymentResult.getPayload().getMessage();
                activity.showMessage(remoteMessage);
                return;
            }
        } else if (shouldLoadUserDataOnError) {
            UserAccount user = MainActivity.currentUser;
            if (user != null) {
                MainActivity.registerDevice(activity, "https://backend.example", user.getTag(), MainActivity.androidId, new VietelCardPaymentConfirmListener(activity, carrierName, cardCode, serial, pin, amount, transactionId));
                return;
            }
        }
        ViewUtils.showToast(activity, "Không thành công. Vui lòng thử lại sau!", Toast.LENGTH_SHORT);
    }

    public final String TAG = VietelCardPaymentActivity.class.getSimpleName();

    public RadioGroup carrierGroup;
    public EditText pinInput;
    public String carrierName;
    public int defaultAmount = 500000;
    public String defaultAmountText = "500000";
    public String amount;
    public String cardCode;
    public EditText serialInput;
    public Spinner amountSpinner;
    public LinearLayout waitingLayout;
    public Button paymentButton;
    public GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vietel_card_payment);
        // finish only schedules closing; the rest of onCreate still runs, so the views below are
        // set up even without a user.
        if (MainActivity.currentUser == null) {
            finish();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewUtils.setupToolbar(VietelCardPaymentActivity.this, toolbar, R.string.payment_type_mobile, true, true).setDisplayShowTitleEnabled(true);

        this.pinInput = (EditText) findViewById(R.id.et_pin_code);
        this.serialInput = (EditText) findViewById(R.id.et_siri_code);
        this.waitingLayout = (LinearLayout) findViewById(R.id.ll_waiting_message_charging);
        // Hidden until submitPayment shows it.
        this.waitingLayout.setVisibility(View.GONE);
        this.carrierName = "Vietel";
        this.carrierGroup = (RadioGroup) findViewById(R.id.rg_mobile_card_name);
        if (this.carrierGroup != null) {
            this.carrierGroup.setOnCheckedChangeListener(new PaymentProviderListener(this));
        }
        this.amountSpinner = (Spinner) findViewById(R.id.spinner_menh_gia);
        this.amountSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        this.paymentButton = (Button) findViewById(R.id.btn_payment);
        this.paymentButton.setOnClickListener(new VietelCardSubmitListener(this));
        // Fed both from dispatchTouchEvent and from onTouchEvent below.
        gestureDetector = new GestureDetector(this, this);
    }

    public final void showMessage(String message)
    {
        showToast(VietelCardPaymentActivity.this, message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        try {
            // The views get the event first; their result is dropped and the detector's answer is
            // returned instead.
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {

        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Mostly-horizontal flings over 130 px at more than 110 px/s close the screen only
            // when rightward. For example, diffX 200 with velocityX 500 finishes, while diffX -200
            // is consumed without closing.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 130 && Math.abs(velocityX) > 110) {
                    if (diffX > 0) {
                        finish();
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            // Any exception returns false so that the touch stream carries on.
            Log.d(TAG, ex.getMessage());
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId()) {
            case android.R.id.home:
                // React to the up navigation
                this.supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Events reaching the activity are fed to the detector and left unconsumed.
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Restyles the row shown in the closed spinner after each selection: blue, 12 sp and bold. A
     * null view is skipped.
     */
    private class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            if (view != null) {
                // The cast assumes the spinner's item layout is a TextView.
                TextView spinnerText = (TextView) view;
                spinnerText.setTextColor(ContextCompat.getColor(VietelCardPaymentActivity.this, R.color.color_blue));
                spinnerText.setTextSize(12);
                spinnerText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    }
}

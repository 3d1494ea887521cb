/*
 * Bank-transfer payment screen that sends a transfer request to the backend and then moves the
 * user on to the payment history screen. onCreate wires the amount radio group and the payment
 * button to listener objects that are given this activity. sendPayment disables the button and
 * enqueues a Retrofit call with a BankPaymentCallback holding the activity. onPaymentResponse is
 * the static result handler: it restores the button, shows a toast and opens
 * PaymentHistoryActivity. A GestureDetector fed from the touch methods closes the screen on a
 * left-to-right horizontal fling.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.api.ApiService;
import app.listener.BankPaymentCallback;
import app.listener.BankPaymentClickListener;
import app.listener.BankPaymentRadioListener;
import app.story.model.CardEnvelope;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BankPaymentActivity extends AppCompatActivity implements GestureDetector.OnGestureListener{

    /**
     * Log tag for the messages caught in dispatchTouchEvent and onFling.
     */
    public final String tag = BankPaymentActivity.class.getSimpleName();
    /**
     * Created at the end of onCreate; dispatchTouchEvent and onTouchEvent both call it, so it must
     * exist before the first touch arrives.
     */
    public GestureDetector gestureDetector;

    /**
     * Public mutable amount that starts at 500000; sendPayment takes its amount as a separate
     * argument instead of reading this field.
     */
    public int defaultAmount = 500000; // numb charge default
    public RadioGroup radioGroup;

    /**
     * Its text and enabled state move between sendPayment (processing, disabled) and
     * onPaymentResponse (payment, enabled), which blocks repeat taps while a request is pending.
     */
    public Button paymentButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_payment);

        // finish() only schedules the close, so the rest of this setup still runs in this call
        // even with no logged-in user.
        if(MainActivity.currentUser == null){
            finish();
        }
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The object returned by setupToolbar is used to turn the title on.
        ViewUtils.setupToolbar(this, toolbar, R.string.payment_type_bank, true, true).setDisplayShowTitleEnabled(true);

        //------- radio button set -------------

        radioGroup = (RadioGroup)findViewById(R.id.rg_numb_charge);
        // The radio group is guarded against a missing view, while the button below is used
        // directly.
        if (radioGroup != null) {
            radioGroup.setOnCheckedChangeListener(new BankPaymentRadioListener(this));
        }
        paymentButton = (Button) findViewById(R.id.btn_payment);
        paymentButton.setOnClickListener(new BankPaymentClickListener(this));

        // Swipe
        gestureDetector = new GestureDetector(this, this);
    }


    /**
     * Static so outside listener code can deliver the result with the activity as an argument.
     */
    public static void onPaymentResponse(final BankPaymentActivity bankPaymentActivity, final CardEnvelope response) {
        if(bankPaymentActivity.paymentButton != null){
            bankPaymentActivity.paymentButton.setText(R.string.payment);
            bankPaymentActivity.paymentButton.setEnabled(true);
        }

        // A success toast needs a non-null response, non-null data and isSuccess; a null response,
        // null data, or data with isSuccess false each show the retry-later toast.
        if(response != null && response.getData() != null){
            if(response.isSuccess()){
                Toast.makeText(bankPaymentActivity.getApplicationContext(), "Yêu cầu chờ thanh toán đã được gửi lên hệ thống", Toast.LENGTH_SHORT).show();
            }else{
                if(response.getData() != null){
                    Toast.makeText(bankPaymentActivity.getApplicationContext(), "Chưa thể xử lý ngay. Vui lòng thử lại sau ít phút!", Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            Toast.makeText(bankPaymentActivity.getApplicationContext(), "Chưa thể xử lý ngay. Vui lòng thử lại sau ít phút!", Toast.LENGTH_SHORT).show();

        }

        // Reached on every outcome, so the user lands on the payment history screen whether or not
        // the request succeeded.
        Intent intent =new Intent(bankPaymentActivity, PaymentHistoryActivity.class);
        bankPaymentActivity.startActivity(intent);
        bankPaymentActivity.finish();
    }

    /**
     * All four values go unchanged to ApiService.transferBank; the button is switched to its
     * processing state before any network work starts.
     */
    public static void sendPayment(final BankPaymentActivity bankPaymentActivity, final String fullname, final String bankCode, final int amount,final int nameBank) {

        if(bankPaymentActivity.paymentButton != null) {
            bankPaymentActivity.paymentButton.setText(R.string.payment_processing);
            bankPaymentActivity.paymentButton.setEnabled(false);
        }
        // Creating base param
        final Retrofit.Builder restAdapter = new Retrofit.Builder();

        // Below API 21 a custom ConnectionSpec allowing TLS 1.0 to 1.2 and the listed cipher
        // suites is built, with 15-second read and connect timeouts, and handed to
        // ViewUtils.configureClient along with MODERN_TLS and CLEARTEXT in that order; on API 21
        // and above the builder is used as is.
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
        final ApiService apiService = (ApiService) ViewUtils.createService(restAdapter.baseUrl("https://backend.novelhub.example"), ApiService.class);

        // Send payment request
        final Call<CardEnvelope> responseCall = apiService.transferBank(fullname, bankCode, amount,nameBank);
        // enqueue returns at once; the result arrives later through the callback, which Retrofit
        // on Android runs on the main thread, so UI changes there are allowed.
        responseCall.enqueue(new BankPaymentCallback(bankPaymentActivity));
    }

    /**
     * Static wrapper so listener code can show a short toast on this screen.
     */
    public static void showToast(final BankPaymentActivity bankPaymentActivity, final String message) {
        ViewUtils.showToast(bankPaymentActivity, message, Toast.LENGTH_SHORT);
    }


    /**
     * The event first goes through normal dispatch so the views still get it, then to the gesture
     * detector, whose result is returned instead of super's; any exception is logged and reported
     * as unhandled.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Feeds events that no view consumed to the detector and always reports them as unhandled.
     */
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
     * A fling counts only when it is more horizontal than vertical, moves more than 130 px and has
     * a horizontal speed above 110 px/s. Example: x from 100 to 300 gives 100 - 300 = -200, which
     * is left to right, so the screen closes; x from 400 to 200 gives +200 and nothing happens.
     * Any horizontal fling returns true, even when it misses the thresholds.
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
                    //Right to left, do nothing
                } else {
                    //Left to right, back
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
     * The toolbar home arrow closes the screen and reverses any shared-element transition where
     * the platform supports it.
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

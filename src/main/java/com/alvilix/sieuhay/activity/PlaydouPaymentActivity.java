/*
 * Lets a signed-in user send a bank-transfer payment request, then moves on to the payment history
 * screen. onCreate attaches a PaymentAmountListener to the amount RadioGroup and a
 * PaymentConfirmListener to the pay button, each built with this activity. submitPayment disables
 * the button, sends transferBank asynchronously and enqueues a PaymentResponseCallback holding the
 * activity. handlePaymentResult re-enables the button, shows a toast for the outcome, opens
 * PaymentHistoryActivity and finishes. The static methods take the activity as an explicit
 * parameter and reach its public fields directly.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.api.ApiService;
import app.listener.PaymentAmountListener;
import app.listener.PaymentConfirmListener;
import app.listener.PaymentResponseCallback;
import app.story.model.CardEnvelope;
import app.ui.ViewUtils;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Bank transfer payment screen
 *
 */
public class PlaydouPaymentActivity extends AppCompatActivity {

    private final String TAG = PlaydouPaymentActivity.class.getSimpleName();

    /**
     * Starts at 500000; nothing in this class writes it, and submitPayment takes its amount as a
     * parameter instead.
     */
    public int amount = 500000;
    public RadioGroup paymentTypeGroup;
    /**
     * Also serves as the busy indicator: its text and enabled state change around each request.
     */
    public Button payButton;

    /**
     * Submit the payment request
     */
    public static void submitPayment(PlaydouPaymentActivity context, String userId, String description, int amount, int type) {

        // The button shows the processing text and stays disabled until handlePaymentResult
        // restores it; the null check allows a call before onCreate has found the button.
        if (context.payButton != null) {
            context.payButton.setText(R.string.payment_processing);
            context.payButton.setEnabled(false);
        }


        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        // Custom TLS connection specs for devices below Lollipop
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP){
            // Below API 21, a spec allowing TLS 1.0 to 1.2 and the listed suites is offered ahead
            // of modern TLS and cleartext, with 15-second read and connect timeouts.
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec connectionsSpec = specBuilder.build();

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            okHttpClientBuilder.connectTimeout(15L, TimeUnit.SECONDS);

            ViewUtils.configureClient(new ConnectionSpec[]{connectionsSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, okHttpClientBuilder, retrofitBuilder);
        }

        String SUB_API_DOMAIN = "https://api.comicreader.example";

        ApiService service = (ApiService) ViewUtils.createService(retrofitBuilder.baseUrl(SUB_API_DOMAIN), ApiService.class);
        // No bearer header is sent; the request carries userId, description, amount and type as
        // given.
        Call<CardEnvelope> call = service.transferBank(userId, description, amount, type);
        call.enqueue(new PaymentResponseCallback(context));

    }

    /**
     * Every outcome ends the same way: the button is restored, one toast is shown, the history
     * screen is opened and this screen finishes. A null response or null data shows the retry
     * message, isSuccess shows the other message, and a non-success reply with data shows the
     * retry message.
     */
    public static void handlePaymentResult(PlaydouPaymentActivity ctx, CardEnvelope response) {
        if (ctx.payButton != null) {
            ctx.payButton.setText(R.string.payment);
            ctx.payButton.setEnabled(true);
        }
        // Server error handling
        if (response == null || response.getData() == null) {
            Toast.makeText(ctx.getApplicationContext(),
                    "Chưa thể xử lý ngay. Vui lòng thử lại sau ít phút!"
                    , Toast.LENGTH_SHORT).show();
        }
        else {
            if (response.isSuccess()) {
                Toast.makeText(ctx.getApplicationContext(),
                        "Yêu cầu chờ thanh toán đã được gửi lên hệ thống"
                        , Toast.LENGTH_SHORT).show();
            }
            else if (response.getData() != null) {
                Toast.makeText(ctx.getApplicationContext(),
                        "Chưa thể xử lý ngay. Vui lòng thử lại sau ít phút!"
                        , Toast.LENGTH_SHORT).show();
            }
        }
        // Next step is redirecting user to his payment history
        Intent intent = new Intent(ctx, PaymentHistoryActivity.class);
        ctx.startActivity(intent);
        // Finishing after starting history takes this screen off the back stack, so Back from
        // history does not return here.
        ctx.finish();
    }
    /**
     * Show message as toast
     *
     * @param message String
     */
    public static void showMessage(PlaydouPaymentActivity ctx, String message) {
        // A static helper that shows message as a short toast through ViewUtils.
        ViewUtils.showToast(ctx, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playdou_payment);

        // Just go back to whatever screen user came from
        if (MainActivity.currentUser == null) {
            finish();
        }

        // Set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setupToolbar returns the action bar for the bank payment title, and its title display is
        // then switched on.
        ViewUtils.setupToolbar(this, toolbar, R.string.payment_type_bank, true, true).setDisplayShowTitleEnabled(true);


        // RadioGroup of charge options
        paymentTypeGroup = (RadioGroup) findViewById(R.id.rg_numb_charge);
        // Changes in the selected amount option go to a listener that holds this activity.
        paymentTypeGroup.setOnCheckedChangeListener(new PaymentAmountListener(this));

        // Handle payment action
        payButton = (Button) findViewById(R.id.btn_payment);
        // The click listener holds this activity; a tap does not call submitPayment directly.
        payButton.setOnClickListener(new PaymentConfirmListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up button closes the screen, running any exit transition.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

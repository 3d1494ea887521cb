/*
 * Collects a top-up amount on screen and hands a payment request to the MoMo app through its
 * partner SDK, then handles the result the SDK delivers back through onActivityResult. A
 * successful result with a positive amount triggers sendPaymentRequest, which disables the pay
 * button and reports the credit to the backend asynchronously. onPaymentResult re-enables the
 * button and either opens the payment history or shows a retry toast. The screen depends on
 * MainActivity.currentUser, which is read at creation and again when a result arrives.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.ui.ViewUtils;
import app.api.ApiService;
import app.listener.MomoPaymentCallback;
import app.listener.MomoPaymentClickListener;
import app.story.model.CardEnvelope;

import vn.momo.momo_partner.AppMoMoLib;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class MomoPaymentActivity extends AppCompatActivity {
	public static final String TAG = MomoPaymentActivity.class.getSimpleName();
	/**
	 * The merchant and order fields below are the defaults copied into every SDK request; onCreate
	 * overwrites orderId and orderLabel with the signed-in user's id and user name.
	 */
	public String merchantName = "Kho Sách Mới";
	public String merchantCode = "YOUR_MERCHANT_CODE";
	/**
	 * Used only when the amount box is blank at submit time; a typed amount replaces it
	 * permanently, so a later blank submit reuses the last typed value.
	 */
	public String amount = "10000";
	public String fee = "0";
	/**
	 * Selects the SDK environment in onCreate: 0 maps to DEBUG, 1 to DEVELOPMENT, 2 to PRODUCTION,
	 * and any other value leaves the environment unset by this class.
	 */
	public int environment = 0;
	public String merchantNameLabel = "Kho Sách Mới";
	public String description = "Nạp tiên linh thạch";
	public String orderId = "KSM - 123456789";
	public String orderLabel = "KSM - Mã đơn hàng";
	public Button paymentButton;
	public EditText amountInput;
	public TextView messageView, merchantNameView, merchantCodeView;

	/**
	 * Builds the MoMo payment request and hands it to the payment SDK.
	 */
	public void submitPayment() {
		// Action and action type must be set on the shared SDK instance before
		// requestMoMoCallBack, because that call takes only the activity and the event map.
		AppMoMoLib.getInstance().setAction(AppMoMoLib.ACTION.PAYMENT);
		AppMoMoLib.getInstance().setActionType(AppMoMoLib.ACTION_TYPE.GET_TOKEN);

		// Surrounding whitespace is trimmed, so " 50000 " is sent as "50000"; a blank box leaves
		// the current amount field unchanged.
		if (this.amountInput.getText().toString() != null
				&& this.amountInput.getText().toString().trim().length() != 0) {
			amount = this.amountInput.getText().toString().trim();
		}

		Map<String, Object> eventValue = new HashMap<>();
		//client Required Input
		eventValue.put("merchantname", merchantName); //Tên đối tác. được cung cấp bởi MoMo
		eventValue.put("merchantcode", merchantCode); //Mã đối tác, được cung cấp bởi MoMo
		eventValue.put("amount", amount);
		eventValue.put("description", description); //Mô tả đơn hàng - short description
		eventValue.put("orderId", orderId); //Mã đơn hàng
		eventValue.put("orderLabel", orderLabel); //Nhãn đơn hàng
		//client Optional - bill info
		eventValue.put("fee", fee);
		eventValue.put("merchantnamelabel", merchantNameLabel);//Nhãn hiệu.

		//client extra data
		eventValue.put("requestId", merchantCode+"-"+ UUID.randomUUID().toString());
		eventValue.put("partnerCode", merchantCode);
		JSONObject jsonObj = new JSONObject();
		// If a put fails, the error is only printed and extraData is sent with whichever keys were
		// added before the failure.
		try {
			jsonObj.put("site_code", "khosachmoi.example");
			jsonObj.put("site_name", "Kho Sách Mới");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		eventValue.put("extraData", jsonObj.toString());
		eventValue.put("requestType", "payment");
		eventValue.put("language", "vi");
		eventValue.put("extra", "");

		// The SDK's answer comes back through onActivityResult, which checks the SDK's request
		// code.
		AppMoMoLib.getInstance().requestMoMoCallBack(this, eventValue);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_momo_payment);
		// Without a signed-in user the screen closes before any view is bound, so no click
		// listener is ever attached.
		if(MainActivity.currentUser == null){
			finish();
			return;
		}
		orderId = MainActivity.currentUser.getId();
		orderLabel = MainActivity.currentUser.getUserName();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ViewUtils.setupToolbar(this, toolbar, R.string.payment_type_momo, true, true).setDisplayShowTitleEnabled(true);
		//get intent data
		Bundle intentData = getIntent().getExtras();
		// When no extras are passed, environment keeps its default of 0, which selects DEBUG
		// below.
		if(intentData != null) {
			environment = intentData.getInt("KEY_ENVIRONMENT");
		}
		if (environment == 0) {
			AppMoMoLib.getInstance().setEnvironment(AppMoMoLib.ENVIRONMENT.DEBUG);
		} else if (environment == 1) {
			AppMoMoLib.getInstance().setEnvironment(AppMoMoLib.ENVIRONMENT.DEVELOPMENT);
		} else if (environment == 2) {
			AppMoMoLib.getInstance().setEnvironment(AppMoMoLib.ENVIRONMENT.PRODUCTION);
		}
		merchantCodeView = (TextView) findViewById(R.id.tvMerchantCode);
		// Sets the formatted text on the given view and returns the view with the given id
		merchantNameView = (TextView) ViewUtils.setFormattedText("Mã công ty: %s", new Object[]{merchantCode}, merchantCodeView, this, R.id.tvMerchantName);
		// Each setFormattedText call fills the view from the previous step and returns the next
		// view by id, so these assignments have to run in this order.
		amountInput = (EditText) ViewUtils.setFormattedText("Tên công ty: %s", new Object[]{merchantName}, merchantNameView, this, R.id.edAmount);
		messageView = (TextView) findViewById(R.id.tvMessage);
		paymentButton = (Button) findViewById(R.id.btnPayMoMo);
		// The listener is given this activity so it can start the payment from it.
		paymentButton.setOnClickListener(new MomoPaymentClickListener(this));
	}

	public static void onPaymentResult(MomoPaymentActivity activity, CardEnvelope response) {
        // The button is restored first on both outcomes, undoing the disabled "processing" state
        // that sendPaymentRequest sets.
        if(activity.paymentButton!=null) {
            activity.paymentButton.setText(R.string.payment);
            activity.paymentButton.setEnabled(true);
        }
		// A null response is treated the same as a failed one and only shows the retry toast.
		if(response != null && response.isSuccess()){
			Toast.makeText(activity.getApplicationContext(),"Thanh toán qua Momo thành công",Toast.LENGTH_SHORT).show();
			Intent listObj = new Intent(activity, PaymentHistoryActivity.class);
			activity.startActivity(listObj);
			activity.finish();
		}else{
			ViewUtils.showToast(activity, "Chưa thể xử lý ngay. Vui lòng thử lại sau ít phút!", Toast.LENGTH_SHORT);
		}
	}

	public static void showToast(MomoPaymentActivity activity,String message) {
		ViewUtils.showToast(activity, message, Toast.LENGTH_SHORT);
	}

	public final void sendPaymentRequest(String userId, String translatorGroup, int amountIn, int type){
		// Disabling the button blocks repeat taps while the request is in flight; only
		// onPaymentResult turns it back on.
		if(paymentButton != null){
			paymentButton.setText(R.string.payment_processing);
			paymentButton.setEnabled(false);
		}

		Retrofit.Builder builder =
				new Retrofit.Builder();
		// Only devices below API 21 get a custom client; newer devices use the builder without any
		// client set here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Enable TLS 1.0 - 1.2 with a fixed set of cipher suites on older devices
			ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
			specBuilder.supportsTlsExtensions(true);
			specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
			specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
			ConnectionSpec spec = specBuilder.build();
			OkHttpClient.Builder mOkBuilder = new OkHttpClient.Builder();
			mOkBuilder.readTimeout(15L, TimeUnit.SECONDS);
			mOkBuilder.connectTimeout(15L, TimeUnit.SECONDS);
			// The custom spec is listed first, followed by MODERN_TLS and then CLEARTEXT.
			ViewUtils.configureClient(new ConnectionSpec[] { spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT }, mOkBuilder, builder);
		}

		ApiService service = (ApiService) ViewUtils.createService(builder.baseUrl("https://api.khosachmoi.example"), ApiService.class);
		// The call runs asynchronously, and the callback is handed this activity so it can report
		// the result.
		service.transferBank(userId, translatorGroup, amountIn, type).enqueue(new MomoPaymentCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the SDK's request code and RESULT_OK are required; a cancelled or unrelated result
		// falls through to the error message at the end.
		if (requestCode == AppMoMoLib.getInstance().REQUEST_CODE_MOMO && resultCode == RESULT_OK) {
			//TOKEN IS AVAILABLE
			messageView.setVisibility(View.VISIBLE);

			if (data != null) {
				if (data.getIntExtra("status", -1) == 0) {
					//TOKEN IS AVAILABLE
					if((data.getStringExtra("data") == null) || data.getStringExtra("data").equals("")){
						messageView.setText("Thông báo: " + getString(R.string.momo_not_receive_info));
						return;
					}
					// This local variable hides the amount field: it holds the amount the SDK
					// returned, not the value that was typed.
					String amount = data.getStringExtra("amount");
					// A missing amount returns silently, leaving the message view visible but with
					// its earlier text.
					if(amount == null || amount.isEmpty()){
						return;
					}

					messageView.setText(String.format("Bạn nhận được %s tiên linh thạch", amount));
					try {
						// For example, "50000" parses to 50000 and is reported; a string such as
						// "50.000" throws NumberFormatException, which is caught below and shows
						// the contact-support message.
						int amountValue = Integer.valueOf(amount);
						// Zero or negative amounts are shown to the user but never reported to the
						// backend.
						if (amountValue > 0) {
							if(MainActivity.currentUser != null) {
								// The user is looked up again here because currentUser may have
								// changed or been cleared while the MoMo app was in front.
								sendPaymentRequest(MainActivity.currentUser.getId(), MainActivity.currentUser.getTranslatorGroup(), amountValue, 2);
							}
						}
					}
					catch (Exception e) {
						Log.d(TAG, e.getMessage());
						messageView.setText("Liên hệ với chúng tôi để được hỗ trợ");
					}
				} else if (data.getIntExtra("status", -1) == 1) {
					//TOKEN FAIL
					String message = "Thất bại";
					// Falls back to the default failure text when the SDK supplies no message.
					if(data.getStringExtra("message") != null) {
						message = data.getStringExtra("message");
					}
					messageView.setText("Thông báo: " + message);
				} else if (data.getIntExtra("status", -1) == 2) {
					//TOKEN FAIL
					messageView.setText("Thông báo: " + getString(R.string.momo_not_receive_info));
				} else {
					//TOKEN FAIL
					messageView.setText("Thông báo: " + getString(R.string.momo_not_receive_info));
				}

			} else {
				messageView.setText("Thông báo: " + getString(R.string.momo_not_receive_info));
			}
		} else {
			//TOKEN FAIL
			String message = "Thông báo: " + getString(R.string.momo_not_receive_info_err);
			messageView.setText(message);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				// The up arrow closes the screen, honouring any shared-element exit transition.
				supportFinishAfterTransition();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

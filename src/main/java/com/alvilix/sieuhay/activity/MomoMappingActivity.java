package com.alvilix.sieuhay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.listener.MomoMappingClickListener;
import app.ui.ViewUtils;

import vn.momo.momo_partner.AppMoMoLib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Links the signed-in user's MoMo wallet. The sibling of MomoPaymentActivity: the same SDK is
 * asked for a mapping instead of a payment token, and its answer is shown in tvMessage.
 */
public class MomoMappingActivity extends AppCompatActivity {
	public static final String TAG = MomoMappingActivity.class.getSimpleName();
	public String merchantName = "Kho Sách Mới";
	public String merchantCode = "YOUR_MERCHANT_CODE";
	public int environment = 0;
	public Button mappingButton;
	public TextView messageView;

	/**
	 * Builds the mapping request and hands it to the MoMo SDK; the answer comes back through
	 * onActivityResult.
	 */
	public void requestMapping() {
		if (MainActivity.currentUser == null) {
			return;
		}
		AppMoMoLib.getInstance().setAction(AppMoMoLib.ACTION.MAP);
		AppMoMoLib.getInstance().setActionType(AppMoMoLib.ACTION_TYPE.LINK);

		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("merchantname", merchantName);
		eventValue.put("merchantcode", merchantCode);
		eventValue.put("partnerCode", merchantCode);
		eventValue.put("requestId", merchantCode + "-" + UUID.randomUUID().toString());
		eventValue.put("orderId", MainActivity.currentUser.getId());
		eventValue.put("orderLabel", MainActivity.currentUser.getUserName());
		eventValue.put("requestType", "mapping");
		eventValue.put("language", "vi");
		eventValue.put("extra", "");

		AppMoMoLib.getInstance().requestMoMoCallBack(this, eventValue);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_momo_mapping);
		if (MainActivity.currentUser == null) {
			finish();
			return;
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ViewUtils.setupToolbar(this, toolbar, R.string.momo_mapping, true, true).setDisplayShowTitleEnabled(true);
		Bundle intentData = getIntent().getExtras();
		if (intentData != null) {
			environment = intentData.getInt("KEY_ENVIRONMENT");
		}
		if (environment == 0) {
			AppMoMoLib.getInstance().setEnvironment(AppMoMoLib.ENVIRONMENT.DEBUG);
		} else if (environment == 1) {
			AppMoMoLib.getInstance().setEnvironment(AppMoMoLib.ENVIRONMENT.DEVELOPMENT);
		} else if (environment == 2) {
			AppMoMoLib.getInstance().setEnvironment(AppMoMoLib.ENVIRONMENT.PRODUCTION);
		}
		messageView = (TextView) findViewById(R.id.tvMessage);
		mappingButton = (Button) findViewById(R.id.btnMappingMoMo);
		mappingButton.setOnClickListener(new MomoMappingClickListener(this));
	}

	/**
	 * Status 0 with a token means the wallet is linked; any other answer shows its message, or
	 * the "no information" text.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != AppMoMoLib.getInstance().REQUEST_CODE_MOMO) {
			return;
		}
		if (resultCode != RESULT_OK || data == null) {
			messageView.setText("Thông báo: " + getString(R.string.momo_not_receive_info_err));
			return;
		}
		String token = data.getStringExtra("data");
		if (data.getIntExtra("status", -1) == 0 && token != null && !token.isEmpty()) {
			messageView.setText(R.string.momo_mapping_done);
		} else if (data.getStringExtra("message") != null) {
			messageView.setText("Thông báo: " + data.getStringExtra("message"));
		} else {
			messageView.setText("Thông báo: " + getString(R.string.momo_not_receive_info));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			supportFinishAfterTransition();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

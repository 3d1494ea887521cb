/*
 * Lets a signed-in user link a MoMo wallet. onCreate closes the screen at once when
 * MainActivity.currentUser is null; otherwise it finds the views and gives the button a
 * MomoMappingClickListener that holds this activity. requestMapping builds a map of request fields
 * from merchantName, merchantCode and the current user, and passes it to AppMoMoLib.
 * onActivityResult then writes the returned Intent's "message" extra into messageView.
 * MainActivity.currentUser is shared static state, read both when the screen opens and again each
 * time a request is built.
 */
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
 * handed a request for the user, and its answer is shown in tvMessage.
 */
public class MomoMappingActivity extends AppCompatActivity {
	public static final String TAG = MomoMappingActivity.class.getSimpleName();
	public String merchantName = "Kho Sách Mới";
	public String merchantCode = "YOUR_MERCHANT_CODE";
	public Button mappingButton;
	public TextView messageView;

	/**
	 * Builds the mapping request and hands it to the MoMo SDK; the answer comes back through
	 * onActivityResult.
	 */
	public void requestMapping() {
		// currentUser is a static field read at request time, so it is checked again here; with no
		// user nothing is sent and the screen is left as it is.
		if (MainActivity.currentUser == null) {
			return;
		}
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("merchantname", merchantName);
		eventValue.put("merchantcode", merchantCode);
		eventValue.put("partnerCode", merchantCode);
		// A random UUID after the code and a dash gives each request its own requestId, so two
		// taps send two different ids.
		eventValue.put("requestId", merchantCode + "-" + UUID.randomUUID().toString());
		// orderId and orderLabel carry the user's id and user name.
		eventValue.put("orderId", MainActivity.currentUser.getId());
		eventValue.put("orderLabel", MainActivity.currentUser.getUserName());
		eventValue.put("language", "vi");
		eventValue.put("extra", "");

		AppMoMoLib.getInstance().requestMoMoCallBack(this, eventValue);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_momo_mapping);
		// The check comes after setContentView, so the layout is set even when the screen closes;
		// the return skips the view lookups and listener setup for a screen that is finishing.
		if (MainActivity.currentUser == null) {
			finish();
			return;
		}
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		ViewUtils.setupToolbar(this, toolbar, R.string.momo_mapping, true, true).setDisplayShowTitleEnabled(true);
		messageView = (TextView) findViewById(R.id.tvMessage);
		mappingButton = (Button) findViewById(R.id.btnMappingMoMo);
		mappingButton.setOnClickListener(new MomoMappingClickListener(this));
	}

	/**
	 * Shows the SDK's answer.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		messageView.setText("Thông báo: " + data.getStringExtra("message"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) item closes the screen through supportFinishAfterTransition, which runs a
		// return transition when one is set; every other item goes to the default handling.
		if (item.getItemId() == android.R.id.home) {
			supportFinishAfterTransition();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Presents the list of top-up methods (MoMo payment and wallet linking, bank, Viettel card,
 * Playdou) plus a Facebook support link, and closes on a rightward swipe or the Up button.
 * onCreate attaches a listener from app.listener to each option, each built with this activity.
 * onViewClicked maps a clicked view's id to the screen for that method, adding a KEY_ENVIRONMENT
 * extra of 2 only for MoMo payment. Touches go through the same dispatch-then-detector scheme as
 * the other screens, and only onFling acts.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.listener.BankPaymentClickListener;
import app.listener.FacebookClickListener;
import app.listener.MomoPaymentClickListener;
import app.listener.PlaydouPaymentClickListener;
import app.listener.VietelPaymentClickListener;
import app.ui.ViewUtils;

public class PaymentListActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {

    public final String logTag = PaymentListActivity.class.getSimpleName();

    public GestureDetector gestureDetector;

    public TextView tvFacebook;

    public Button btnPlaydou;

    public LinearLayout llViettel;

    public LinearLayout llBank;

    public Button btnMoMo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_list);

        // The object returned by setupToolbar is used here only to turn on title display.
        ViewUtils.setupToolbar(this, (Toolbar) findViewById(R.id.toolbar), R.string.nap_vang, true, true).setDisplayShowTitleEnabled(true);

        btnMoMo = (Button) findViewById(R.id.btnPaymentMoMo);
        btnMoMo.setOnClickListener(new MomoPaymentClickListener(this));
        // Linking a MoMo wallet opens from the same list, beside the MoMo payment.
        findViewById(R.id.btnLinkMoMo).setOnClickListener(new MomoPaymentClickListener(this));
        llBank = (LinearLayout) findViewById(R.id.ll_bank_payment);
        llBank.setOnClickListener(new BankPaymentClickListener(this));
        llViettel = (LinearLayout) findViewById(R.id.ll_vietel_payment);
        llViettel.setOnClickListener(new VietelPaymentClickListener(this));
        btnPlaydou = (Button) findViewById(R.id.btnPaymentPlaydou);
        btnPlaydou.setOnClickListener(new PlaydouPaymentClickListener(this));
        tvFacebook = (TextView) findViewById(R.id.tv_support_facebook);
        // The Facebook link is the only view checked for null, so the layout may omit it; the
        // other views are dereferenced directly and must exist in the layout.
        if (tvFacebook != null) {
            tvFacebook.setOnClickListener(new FacebookClickListener(this));
        }

        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        try {
            // Views get the event first; the detector's result is what this method returns, and
            // any exception is logged with false returned.
            super.dispatchTouchEvent(me);
            return gestureDetector.onTouchEvent(me);
        } catch (Exception e) {
            Log.d(logTag, e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items of its own, so the toolbar shows only what the superclass provides.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
            {
                // Up finishes with the shared-element exit transition where one is set, rather
                // than navigating to a parent.
                supportFinishAfterTransition();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try { // e1 = start position, e2 = stop position
            float dY = e2.getY() - e1.getY();
            float dX = e2.getX() - e1.getX();

            // A horizontal fling longer than 130 px and faster than 110 px/s to the right finishes
            // the screen; any horizontal fling is reported as handled, a vertical one is not.
            if (Math.abs(dX) > Math.abs(dY)) { // finger move right or left

                if (Math.abs(dX) > 130 && Math.abs(velocityX) > 110) {
                    if (dX > 0) { // move right
                        finish();
                    }
                }
                return true;
            } else { // finger move top or bottom
                return false;
            }
        } catch (Exception e) {
            Log.d(logTag, e.getMessage());
        }

        return false;
    }

    /**
     * Each known id picks one destination screen; an unknown id returns early, so startActivity is
     * never reached with a null intent. Example: the MoMo payment button opens MomoPaymentActivity
     * with KEY_ENVIRONMENT set to 2, while the link button opens MomoMappingActivity with no
     * extras.
     */
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_bank_payment:
                intent = new Intent(PaymentListActivity.this, BankPaymentActivity.class);
                break;
            case R.id.ll_vietel_payment:
                intent = new Intent(PaymentListActivity.this, VietelCardPaymentActivity.class);
                break;
            case R.id.btnPaymentPlaydou:
                intent = new Intent(PaymentListActivity.this, PlaydouPaymentActivity.class);
                break;
            case R.id.btnPaymentMoMo: {
                intent = new Intent(PaymentListActivity.this, MomoPaymentActivity.class);
                Bundle b = new Bundle();
                b.putInt("KEY_ENVIRONMENT", 2);
                intent.putExtras(b);
                break;
            }
            case R.id.btnLinkMoMo:
                intent = new Intent(PaymentListActivity.this, MomoMappingActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}

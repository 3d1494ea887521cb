/*
 * Signs in through the login screen, opens row 11 of the account list to reach
 * PaymentListActivity, clicks a payment method and follows whichever activity the click starts. It
 * then checks what that screen shows: toasts, the card confirm dialog, the message line or the
 * rows of PaymentHistoryActivity. Screens are chained through TestHost.follow, called on the
 * activity that did the starting. rows and collect flatten a list into one line of visible texts
 * per row, which the history assertions search.
 */
package com.alvilix.sieuhay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.account.AccountFragment;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import vn.momo.momo_partner.AppMoMoLib;

/**
 * Top-ups from the account tab: the payment methods and each route, bank and Playdou requests
 * listed as pending in the payment history, the phone card and MoMo answered unpaid, wallet mapping.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @Before
    public void setUp() {
        StubServer.stop();
        TestHost.start();
    }

    /** Starts the app and signs in through the login screen. */
    public static MainActivity signedIn(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.signIn(main, user, password);
        return main;
    }

    /** Opens the account tab and taps its row at the given position; returns the screen it opens. */
    static <T extends Activity> T accountRow(MainActivity main, int position) {
        main.bottomNavigation.setSelectedItemId(R.id.navigation_account);
        // The fragment need not exist right after the tab changes, so it is polled for by its tag
        // before its list is read.
        TestHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_ACCOUNT_FRAGMENT") != null);
        RecyclerView list = ((AccountFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_ACCOUNT_FRAGMENT")).recyclerView;
        list.scrollToPosition(position);
        // scrollToPosition only asks for the move; the holder exists after the next layout, so it
        // is polled, and a position past the adapter's end never gets one.
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_main).performClick();
        return TestHost.follow(main);
    }

    /** The texts a list shows, row by row. */
    public static String rows(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), text);
            text.append('\n');
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Visibility is checked on the TextView alone: a visible TextView inside a GONE group is
        // still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static PaymentListActivity paymentList() {
        // Row 11 is the account row that opens PaymentListActivity; this return is where
        // accountRow's generic result is cast to it.
        return accountRow(signedIn("docgia2", "matkhau456"), 11);
    }

    @Test
    public void paymentMethodsOpenTheirScreens() {
        PaymentListActivity list = paymentList();
        // rows[i] must start screens[i]: both arrays keep the same length and order.
        int[] rows = {R.id.btnPaymentMoMo, R.id.ll_bank_payment, R.id.ll_vietel_payment, R.id.btnPaymentPlaydou, R.id.btnLinkMoMo};
        Class<?>[] screens = {MomoPaymentActivity.class, BankPaymentActivity.class, VietelCardPaymentActivity.class,
                PlaydouPaymentActivity.class, MomoMappingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            list.findViewById(rows[i]).performClick();
            // Each click is made on list again, so every method is started from the payment list
            // and not from the screen before it.
            Activity screen = TestHost.follow(list);
            assertEquals(screens[i], screen.getClass());
            assertTrue(!screen.isFinishing());
        }
        list.findViewById(R.id.tv_support_facebook).performClick();
        // The support link is only checked as an ACTION_VIEW intent; it is not built into an
        // activity.
        Intent support = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
    }

    @Test
    public void bankAndPlaydouRequestsArePendingInTheHistory() {
        PaymentListActivity list = paymentList();
        list.findViewById(R.id.ll_bank_payment).performClick();
        BankPaymentActivity bank = TestHost.follow(list);
        bank.findViewById(R.id.rb_100k).performClick();
        bank.findViewById(R.id.btn_payment).performClick();
        TestHost.waitFor(bank::isFinishing);
        assertEquals("Yêu cầu chờ thanh toán đã được gửi lên hệ thống", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.btnPaymentPlaydou).performClick();
        PlaydouPaymentActivity playdou = TestHost.follow(list);
        playdou.findViewById(R.id.rb_50k).performClick();
        playdou.findViewById(R.id.btn_payment).performClick();
        TestHost.waitFor(playdou::isFinishing);
        // The history screen is started by the finishing Playdou screen, so it is followed from
        // playdou, not from list.
        PaymentHistoryActivity history = TestHost.follow(playdou);
        TestHost.waitFor(() -> history.recyclerView.getChildCount() == 2);
        String shown = rows(history.recyclerView);
        // Both requests show the same bank-transfer label and 000-000; only the amounts, 50000 for
        // Playdou and 100000 for the bank, tell the two rows apart.
        assertTrue(shown, shown.contains("Chuyển khoản ngân hàng | Đang chờ xử lý | 50000 đồng | 000-000"));
        assertTrue(shown, shown.contains("Chuyển khoản ngân hàng | Đang chờ xử lý | 100000 đồng | 000-000"));
    }

    /**
     * Returns right after the pay click without waiting, so callers look at what the click showed
     * at once: the confirm dialog or a refusing toast. Spinner position 4 is the amount the
     * confirm dialog shows as 100.000 đồng.
     */
    private static VietelCardPaymentActivity cardForm(String pin, String serial) {
        PaymentListActivity list = paymentList();
        list.findViewById(R.id.ll_vietel_payment).performClick();
        VietelCardPaymentActivity card = TestHost.follow(list);
        ((Spinner) card.findViewById(R.id.spinner_menh_gia)).setSelection(4);
        ((EditText) card.findViewById(R.id.et_pin_code)).setText(pin);
        ((EditText) card.findViewById(R.id.et_siri_code)).setText(serial);
        card.findViewById(R.id.btn_payment).performClick();
        return card;
    }

    @Test
    public void phoneCardIsAnsweredUnpaid() {
        VietelCardPaymentActivity card = cardForm("123456789012", "10001234567");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("100.000 đồng", ((TextView) confirm.findViewById(R.id.tv_number_charging)).getText().toString());
        // The count taken before the click lets the wait below tell the answer's toast from any
        // toast shown earlier.
        int toasts = ShadowToast.shownToastCount();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Thẻ chưa được thanh toán. Giao dịch không thành công.", ShadowToast.getTextOfLatestToast());
        assertTrue(card.findViewById(R.id.btn_payment).isEnabled());
    }

    @Test
    public void phoneCardFormRefusesAnEmptyPin() {
        cardForm("", "10001234567");
        assertEquals("Chưa nhập mã Pin.", ShadowToast.getTextOfLatestToast());
        // Robolectric clears the latest dialog between tests, so null here means the empty PIN
        // stopped the form before any confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void momoTopUpIsAnsweredUnpaid() {
        PaymentListActivity list = paymentList();
        list.findViewById(R.id.btnPaymentMoMo).performClick();
        MomoPaymentActivity momo = TestHost.follow(list);
        momo.findViewById(R.id.btnPayMoMo).performClick();
        TextView message = momo.findViewById(R.id.tvMessage);
        // The answer comes asynchronously; an empty message means it has not arrived yet.
        TestHost.waitFor(() -> message.getText().length() > 0);
        assertEquals("Thông báo: Giao dịch chưa được thanh toán", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertNull(shadowOf(momo).getNextStartedActivity());
    }

    @Test
    public void momoTokenSendsAPendingRequest() {
        PaymentListActivity list = paymentList();
        list.findViewById(R.id.btnPaymentMoMo).performClick();
        MomoPaymentActivity momo = TestHost.follow(list);
        int code = AppMoMoLib.getInstance().REQUEST_CODE_MOMO;
        // The wallet's answers, delivered by the test itself: the stand-in never hands out a token.
        momo.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("status", 0).putExtra("amount", "20000"));
        // Without a data extra the screen only reports that MoMo sent nothing; the next result
        // adds data t1 and completes the top-up.
        assertEquals("Thông báo: Không nhận được thông tin từ MoMo.", momo.messageView.getText().toString());
        momo.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("status", 0).putExtra("data", "t1").putExtra("amount", "20000"));
        TestHost.waitFor(momo::isFinishing);
        assertEquals("Thanh toán qua Momo thành công", ShadowToast.getTextOfLatestToast());
        PaymentHistoryActivity history = TestHost.follow(momo);
        // The row's text is awaited too, so the assertion below does not read a row whose amount
        // is not shown yet.
        TestHost.waitFor(() -> history.recyclerView.getChildCount() == 1 && rows(history.recyclerView).contains("đồng"));
        assertTrue(rows(history.recyclerView).startsWith("Ví MoMo | Đang chờ xử lý | 20000 đồng"));
    }

    @Test
    public void walletMappingIsAnsweredUnpaid() {
        PaymentListActivity list = paymentList();
        list.findViewById(R.id.btnLinkMoMo).performClick();
        MomoMappingActivity mapping = TestHost.follow(list);
        mapping.findViewById(R.id.btnMappingMoMo).performClick();
        TextView message = mapping.findViewById(R.id.tvMessage);
        TestHost.waitFor(() -> message.getText().length() > 0);
        assertEquals("Thông báo: Giao dịch chưa được thanh toán", message.getText().toString());
    }
}

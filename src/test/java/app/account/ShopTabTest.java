/*
 * Buys the shop tab's first item with a signed-in user, first with no coins and then with enough
 * for one purchase. Control moves from MainActivity to the item's detail screen and then to the
 * user's chest screen, each reached through TestHost.follow. firstItem returns the detail activity
 * that buy taps, and buy returns the chest it ends on. The shared strings NO_COINS and EMPTY_CHEST
 * describe a refused purchase and an empty chest.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PhapBaoDetailActivity;
import com.alvilix.sieuhay.activity.PhapBaoUserHistoryActivity;
import com.alvilix.sieuhay.activity.TopUpTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The shop tab: an item's detail, buying it with the user's coins (refused with none), then the
 * item in the user's chest, used.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    @Before
    public void setUp() {
        StubServer.stop();
        TestHost.start();
    }

    /** Signs in, opens the shop tab and taps its first item (Tụ Khí Đan, 10 linh thạch); returns the detail screen. */
    private static PhapBaoDetailActivity firstItem(MainActivity main) {
        main.bottomNavigation.setSelectedItemId(R.id.navigation_commercial_street);
        // The shop fragment is found by its tag "TAG_SHOP_FRAGMENT". The test waits for it because
        // selecting the tab does not attach the fragment at once.
        TestHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_SHOP_FRAGMENT") != null);
        RecyclerView list = ((ShopFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_SHOP_FRAGMENT")).recyclerView;
        // The test waits until the holder at position 0 exists and is bound, which is checked by
        // the presence of its name view.
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return TestHost.follow(main);
    }

    /** Taps buy; the screen closes with the server's answer and opens the chest, which shows the given rows. */
    private static PhapBaoUserHistoryActivity buy(PhapBaoDetailActivity detail, String answer, String chestRows) {
        detail.btnMuaPhapBao.performClick();
        // The detail screen finishes after the server answers, so the toast is read only after
        // isFinishing turns true.
        TestHost.waitFor(detail::isFinishing);
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
        PhapBaoUserHistoryActivity chest = TestHost.follow(detail);
        // The chest rows are compared as one string in the form of EMPTY_CHEST, with " | " after
        // each field and a newline after each row.
        TestHost.waitFor(() -> chestRows.equals(TopUpTest.rows(chest.recyclerView)));
        return chest;
    }

    @Test
    public void itemPurchaseIsRefusedWithoutCoins() {
        MainActivity main = TopUpTest.signedIn("docgia2", "matkhau456");
        PhapBaoDetailActivity detail = firstItem(main);
        assertEquals("Tụ Khí Đan", detail.tvName.getText().toString());
        assertEquals("Giá: 10 linh thạch", detail.tvCost.getText().toString());
        assertEquals("Đẳng cấp yêu cầu : Luyện Khí", detail.tvUserLevelName.getText().toString());
        // docgia2 is signed in here without setCoins, so the purchase is refused and the chest
        // opens empty.
        buy(detail, NO_COINS, EMPTY_CHEST);
        // A tap on a row while the shop list is laid out anew, just replaced by a reply, opens nothing.
        ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_SHOP_FRAGMENT");
        // The row view is taken before setItems replaces the adapter's items, so the tap lands on
        // a row from the old layout and no activity should start.
        View row = shop.recyclerView.getChildAt(0);
        shop.adapter.setItems(shop.reviews);
        row.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void boughtItemIsInTheChestAndUsed() {
        // setCoins runs before sign-in, and its last argument equals the item's price of 10, so
        // exactly one purchase can succeed.
        StubServer.setCoins("docgia2", 0, 10);
        MainActivity main = TopUpTest.signedIn("docgia2", "matkhau456");
        PhapBaoUserHistoryActivity chest = buy(firstItem(main), "Mua Tụ Khí Đan thành công.", "Tụ Khí Đan | Số lượng 1 | Sử dụng | \n");
        chest.recyclerView.getChildAt(0).findViewById(R.id.btn_su_dung_phap_bao).performClick();
        TestHost.waitFor(() -> "Đã sử dụng Tụ Khí Đan, tăng 50 kinh nghiệm.".equals(ShadowToast.getTextOfLatestToast()));
        // The item was used up and the 10 coins spent: the chest is empty and a second purchase is refused.
        buy(firstItem(main), NO_COINS, EMPTY_CHEST);
    }

    private static final String NO_COINS = "Bạn không đủ linh thạch để mua Tụ Khí Đan (cần 10, hiện có 0).";
    private static final String EMPTY_CHEST = "Rương chứa đồ đang trống | \n";
}

/*
 * Signs a reader in through TopUpTest helpers, opens account rows 15 and 14 and checks what they
 * list against data set on StubServer. setUp calls StubServer.stop before TestHost.start on every
 * test, and each test sets up coins, purchases or token expiry itself.
 */
package com.alvilix.sieuhay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import app.api.ApiService;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import stubs.server.StubServer;

/**
 * The account tab's histories: top-ups and bought chapters, their paging, their empty state and
 * the session refresh when the token has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryTest {

    @Before
    public void setUp() {
        StubServer.stop();
        TestHost.start();
    }

    @Test
    public void boughtChaptersAreListedAndPagedToTheEnd() throws Exception {
        // Six coins cover exactly the three purchases below at 2 coins each.
        StubServer.setCoins("docgia2", 6, 0);
        MainActivity main = TopUpTest.signedIn("docgia2", "matkhau456");
        // Bought as in the chapter screen: three VIP chapters of s09 at 2 coins each.
        ApiService api = ViewUtils.createService(new Retrofit.Builder().baseUrl("https://api.example"), ApiService.class);
        // Chapters s09-30 to s09-32 are bought straight through the API with the signed-in user's
        // id and tag sent as a bearer token, so the history should hold exactly three entries.
        for (int k = 30; k <= 32; k++) {
            api.buyVipChapter(MainActivity.currentUser.getId(), "s09", "s09-" + k, 2, "Bearer " + MainActivity.currentUser.getTag()).execute();
        }
        PaymentChapterHistoryActivity history = TopUpTest.accountRow(main, 15);
        // The first page is short, so the list asks for the next one; it is empty and paging stops.
        TestHost.waitFor(() -> history.page == -1);
        String shown = TopUpTest.rows(history.recyclerView);
        // The row dump is passed as the failure message, so a wrong count shows what was listed.
        assertEquals(shown, 3, history.recyclerView.getChildCount());
        assertTrue(shown, shown.contains("Chương 32 | 2 TLT"));
    }

    @Test
    public void noBoughtChapterShowsTheEmptyMessage() {
        PaymentChapterHistoryActivity history = TopUpTest.accountRow(TopUpTest.signedIn("docgia2", "matkhau456"), 15);
        TestHost.waitFor(() -> history.page == -1);
        // With nothing bought, the list holds a single row: the empty message followed by an empty
        // second field.
        assertEquals("Chưa có thông báo nào | \n", TopUpTest.rows(history.recyclerView));
    }

    @Test
    public void expiredTokenIsRefreshedAndThePaymentHistoryRetried() {
        MainActivity main = TopUpTest.signedIn("docgia2", "matkhau456");
        String token = MainActivity.currentUser.getTag();
        // Tokens expire after sign-in, so the first history request is refused; the test passes
        // only once the list loads and the stored tag differs from the old one.
        StubServer.expireTokens();
        PaymentHistoryActivity history = TopUpTest.accountRow(main, 14);
        RecyclerView list = history.recyclerView;
        TestHost.waitFor(() -> TopUpTest.rows(list).startsWith("Chưa có thông báo nào"));
        assertTrue(!token.equals(MainActivity.currentUser.getTag()));
    }
}

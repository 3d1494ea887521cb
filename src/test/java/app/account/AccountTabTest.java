/*
 * Robolectric tests of the account tab in MainActivity; each test starts TestHost and a fresh
 * MainActivity. account() taps the bottom navigation item and waits until the AccountFragment's
 * list has more than one child. row() scrolls a position into view and waits for its view holder,
 * and text() reads a TextView from that row. Signed out, the menu has 21 rows and the gated rows
 * only toast. Signed in, it has 23 rows: row 1 shows the user and the coin balance set on
 * StubServer, and row 22 logs out. tearDown sets the kiemkhach balance back to zero so it does not
 * carry into other tests.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.api.ApiService;
import app.ui.ViewUtils;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;
import com.alvilix.sieuhay.activity.ChangePasswordActivity;
import com.alvilix.sieuhay.activity.LoginActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PaymentChapterHistoryActivity;
import com.alvilix.sieuhay.activity.PaymentHistoryActivity;
import com.alvilix.sieuhay.activity.PaymentListActivity;
import com.alvilix.sieuhay.activity.PhapBaoUserHistoryActivity;
import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;
import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;
import com.alvilix.sieuhay.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import stubs.server.StubServer;

/**
 * The account tab: its menu signed out and signed in, the coin balance, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.setCoins("kiemkhach", 0, 0);
    }

    private AccountFragment account() {
        main.findViewById(R.id.navigation_account).performClick();
        // The wait covers both the fragment type and the child count, so rows are never read
        // before the list has laid out more than its first one.
        TestHost.waitFor(() -> LibraryTabTest.tab(main) instanceof AccountFragment
                && ((AccountFragment) LibraryTabTest.tab(main)).recyclerView.getChildCount() > 1);
        return (AccountFragment) LibraryTabTest.tab(main);
    }

    private static View row(RecyclerView list, int row) {
        // RecyclerView only binds holders for rows near the visible area, so the row is scrolled
        // to first. findViewHolderForAdapterPosition returns null until that happens, which is
        // what the wait covers.
        list.scrollToPosition(row);
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutMenuAsksToSignIn() {
        AccountFragment account = account();
        assertEquals(21, account.adapter.getItemCount());
        assertEquals("Đăng nhập", text(account.recyclerView, 1, R.id.tv_text));
        // The toast is cleared before each gated row, so the assertion sees only the toast from
        // this click; no activity may be started either.
        for (int position : new int[] {6, 7, 8, 9, 11, 12, 13, 14, 15}) {
            ShadowToast.reset();
            row(account.recyclerView, position).findViewById(R.id.ll_main).performClick();
            assertEquals("Bạn cần phải đăng nhập", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        row(account.recyclerView, 1).findViewById(R.id.ll_main).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void signedInMenuShowsTheBalanceFromTheServer() {
        TestHost.signIn(main, "kiemkhach", "kiemkhach01");
        StubServer.setCoins("kiemkhach", 120, 0);
        AccountFragment account = account();
        // Signing in raises the count from 21 to 23, and the last row, position 22, is the logout
        // row.
        assertEquals(23, account.adapter.getItemCount());
        // The balance reaches the row after the list is shown, so the test waits for the label
        // instead of asserting it at once.
        TestHost.waitFor(() -> "Tiên linh thạch: 120".equals(text(account.recyclerView, 1, R.id.tv_coins)));
        assertEquals("kiemkhach", text(account.recyclerView, 1, R.id.tv_text));
        assertEquals("Đăng xuất", text(account.recyclerView, 22, R.id.tv_text));
    }

    @Test
    public void signedInRowsOpenTheirScreensAndLinks() {
        TestHost.signIn(main, "kiemkhach", "kiemkhach01");
        AccountFragment account = account();
        Object[][] rows = {{1, UserInfoActivity.class}, {7, ChangePasswordActivity.class},
                {8, UpdateUserInfoBasicActivity.class}, {9, UpdateUserInfoAdvanceActivity.class},
                {11, PaymentListActivity.class}, {12, UserInfoActivity.class}, {13, PhapBaoUserHistoryActivity.class},
                {14, PaymentHistoryActivity.class}, {15, PaymentChapterHistoryActivity.class},
                {3, "https://m.storyapp.example/downapp.aspx"}, {4, "https://m.storyapp.example/huongdandoctruyen.html"},
                {17, "https://storyapp.example"}, {18, "market://developer?id=Story+Studio"}, {19, "https://storyapp.example"},
                {20, Intent.ACTION_CHOOSER}};
        // Each entry pairs a row position with an activity class, a link URI or an intent action.
        // The branch checks the component, the data string or, when the intent has no data, the
        // action.
        for (Object[] r : rows) {
            row(account.recyclerView, (Integer) r[0]).findViewById(R.id.ll_main).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (r[1] instanceof Class) {
                assertEquals(((Class<?>) r[1]).getName(), intent.getComponent().getClassName());
            } else if (intent.getData() != null) {
                assertEquals(r[1], intent.getDataString());
            } else {
                assertEquals(r[1], intent.getAction());
            }
        }
    }

    @Test
    public void logoutEndsTheSessionAndTheUserTopic() throws Exception {
        TestHost.signIn(main, "kiemkhach", "kiemkhach01");
        // The next start subscribes the user's own push topic.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getTag supplies the bearer token used below to ask the server about this user after
        // logout.
        String id = MainActivity.currentUser.getId(), token = MainActivity.currentUser.getTag();
        assertEquals("tsh_user_" + id, MainActivity.loadSubscriptions(main).second);
        AccountFragment account = account();
        row(account.recyclerView, 22).findViewById(R.id.ll_main).performClick();
        // The click clears currentUser at once, while the menu's rebuild to 21 rows is awaited.
        assertNull(MainActivity.currentUser);
        TestHost.waitFor(() -> account.adapter.getItemCount() == 21);
        assertEquals("Đăng nhập", text(account.recyclerView, 1, R.id.tv_text));
        assertEquals("", MainActivity.loadSubscriptions(main).second);
        // The server no longer knows the token.
        ApiService api = ViewUtils.createService(new Retrofit.Builder().baseUrl("https://apiandroid503.storyapp.example"), ApiService.class);
        // The test waits until getUserDetail, called with the old bearer token, answers 401. An
        // IOException fails the test instead of being retried.
        TestHost.waitFor(() -> {
            try {
                return api.getUserDetail(id, "Bearer " + token).execute().code() == 401;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // The stored "user" entry in "main preferences" (mode 0 is MODE_PRIVATE) must be gone
        // after logout.
        assertNull(main.getSharedPreferences("main preferences", 0).getString("user", null));
    }
}

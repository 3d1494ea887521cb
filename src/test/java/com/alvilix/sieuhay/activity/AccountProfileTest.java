/*
 * Tests the signed-in user's account screens reached from the account-tab menu: details with
 * balance or VIP date, the basic and advanced profile forms, and the password change. Each test
 * registers a new user first and then drives the menu rows by position: 1 for details, 7 for
 * password, 8 for basic info, 9 for advanced info, 22 for sign-out. Many tests call
 * StubServer.expireTokens before a request, so each request must be refused, renewed and sent
 * again before its result is checked.
 */
package com.alvilix.sieuhay.activity;

import static com.alvilix.sieuhay.activity.AccountLoginTest.accountTab;
import static com.alvilix.sieuhay.activity.AccountLoginTest.backToMain;
import static com.alvilix.sieuhay.activity.AccountLoginTest.main;
import static com.alvilix.sieuhay.activity.AccountLoginTest.register;
import static com.alvilix.sieuhay.activity.AccountLoginTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.account.AccountFragment;
import app.story.model.UserAccount;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The signed-in user's own account from the account tab: details and balance, the basic and
 * advanced profile, the password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /**
     * These are lookups by view id on any activity. The cast to TextView or EditText fails if the
     * id belongs to another kind of view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void userInfoWithBalance() {
        MainActivity main = main();
        String name = register(main, "rich", "secret1");
        // The user is given 120 coins on the server. The details screen should show that number in
        // its balance line.
        StubServer.setCoins(name, 120, 0);
        AccountFragment tab = accountTab(main);
        // The user is now signed in, so row 1 opens the user's details instead of the login
        // screen.
        tapRow(tab, 1);
        UserInfoActivity info = TestHost.follow(main);
        // The coin view becomes visible only after the details reply has been applied, so the
        // texts are read after this wait.
        TestHost.waitFor(() -> info.coinView.getVisibility() == View.VISIBLE);
        assertEquals(name, text(info, R.id.tv_user_name));
        assertEquals("Tân thủ", text(info, R.id.tv_user_danh_hieu));
        assertEquals("Số tiên linh thạch hiện tại: 120", text(info, R.id.tv_user_number_vang));
        assertEquals(View.GONE, info.vipDateView.getVisibility());
    }

    @Test
    public void vipUserInfoAfterExpiredToken() {
        MainActivity main = main();
        // The VIP date is set first and tokens are expired afterwards, so the details request runs
        // into an expired token.
        StubServer.setVip(register(main, "vip", "secret1"), "2030-12-31T00:00:00.000Z");
        StubServer.expireTokens();
        String before = MainActivity.currentUser.getTag();
        tapRow(accountTab(main), 1);
        UserInfoActivity info = TestHost.follow(main);
        // The refused call renews the token and asks again.
        TestHost.waitFor(() -> info.coinView.getVisibility() == View.VISIBLE);
        // A different tag shows that the refusal led to a renewed token stored on currentUser, not
        // just a retried request.
        assertNotEquals(before, MainActivity.currentUser.getTag());
        assertEquals("Ngày hết hạn vip: 31/12/2030", text(info, R.id.tv_user_date_vip));
        assertEquals(View.VISIBLE, info.vipNameView.getVisibility());
    }

    @Test
    public void updateBasicInfoSeenOnReopening() {
        MainActivity main = main();
        register(main, "basic", "secret1");
        // Both the form's first load and its save meet an expired token: renewed, then sent again.
        StubServer.expireTokens();
        tapRow(accountTab(main), 8);
        UpdateUserInfoBasicActivity form = TestHost.follow(main);
        // The form is loaded once the title field shows the seed value. Typing earlier could be
        // overwritten by the load.
        TestHost.waitFor(() -> text(form, R.id.tv_danhhieu).equals("Tân thủ"));
        type(form, R.id.tv_ngay_sinh, "2000-02-20");
        type(form, R.id.tv_dia_chi, "Đà Nẵng");
        ((Spinner) form.findViewById(R.id.spinner_gioi_tinh)).setSelection(1);
        StubServer.expireTokens();
        // Signed out while the refused save is on its way: the form comes back with a message.
        UserAccount user = MainActivity.currentUser;
        form.findViewById(R.id.btn_accept).performClick();
        // The user is cleared right after the tap, before the looper runs any reply. The refused
        // save then finds no signed-in user to renew with and fails.
        MainActivity.currentUser = null;
        TestHost.waitFor(() -> form.formView.getVisibility() == View.VISIBLE);
        assertEquals("Cập nhật không thành công. Thử lại sau ít phút.", ShadowToast.getTextOfLatestToast());
        // Restoring the user makes the second save go through, with the tokens that were expired
        // before.
        MainActivity.currentUser = user;
        form.findViewById(R.id.btn_accept).performClick();
        TestHost.waitFor(form::isFinishing);
        assertEquals("Cập nhật thành công.", ShadowToast.getTextOfLatestToast());
        backToMain();
        tapRow(accountTab(main), 8);
        UpdateUserInfoBasicActivity again = TestHost.follow(main);
        // The reopened form is read only after its load has filled the address, since the fields
        // start empty.
        TestHost.waitFor(() -> text(again, R.id.tv_dia_chi).equals("Đà Nẵng"));
        assertEquals("2000-02-20", text(again, R.id.tv_ngay_sinh));
        assertEquals("Nữ", again.genderSpinner.getSelectedItem().toString());
    }

    @Test
    public void updateAdvancedInfoSeenOnReopening() {
        MainActivity main = main();
        register(main, "advance", "secret1");
        StubServer.expireTokens();
        tapRow(accountTab(main), 9);
        UpdateUserInfoAdvanceActivity form = TestHost.follow(main);
        // Positions 0 and 3 are the spinner values after the first load. Waiting for them ensures
        // the form has finished loading before any typing.
        TestHost.waitFor(() -> form.zodiacSpinner.getSelectedItemPosition() == 0 && form.bloodGroupSpinner.getSelectedItemPosition() == 3);
        int[] fields = {R.id.tv_so_thich, R.id.tv_trang_mang_xa_hoi, R.id.tv_tinh_cach, R.id.tv_ky_nang, R.id.tv_dia_diem_yeu_thich,
                R.id.tv_mon_an_yeu_thich, R.id.tv_than_tuong, R.id.tv_bai_hat_yeu_thich, R.id.tv_mon_the_thao_yeu_thich, R.id.tv_tu_bach_ban_than};
        // One field left empty: the form refuses and says which.
        for (int i = 1; i < fields.length; i++) {
            // The loop starts at index 1, so fields[0], the hobby field, stays empty. Each other
            // field gets "giá trị " plus its index, so the last field (index 9) holds "giá trị 9".
            type(form, fields[i], "giá trị " + i);
        }
        form.findViewById(R.id.btn_accept).performClick();
        // The refusal happens on the form without a request, so the form stays visible with no
        // wait needed.
        assertEquals(View.VISIBLE, form.formView.getVisibility());
        type(form, fields[0], "Leo núi");
        // Position 9 and position 0 are expected back on reopening as "Ma Kết" and "Nhóm máu A".
        form.zodiacSpinner.setSelection(9);
        form.bloodGroupSpinner.setSelection(0);
        form.findViewById(R.id.btn_accept).performClick();
        TestHost.waitFor(form::isFinishing);
        assertEquals("Cập nhật thông tin thành công.", ShadowToast.getTextOfLatestToast());
        backToMain();
        tapRow(accountTab(main), 9);
        UpdateUserInfoAdvanceActivity again = TestHost.follow(main);
        TestHost.waitFor(() -> text(again, R.id.tv_so_thich).equals("Leo núi"));
        assertEquals("Ma Kết", again.zodiacSpinner.getSelectedItem().toString());
        assertEquals("Nhóm máu A", again.bloodGroupSpinner.getSelectedItem().toString());
        assertEquals("giá trị 9", text(again, R.id.tv_tu_bach_ban_than));
    }

    @Test
    public void changePasswordThenLogin() {
        MainActivity main = main();
        String name = register(main, "changer", "secret1");
        tapRow(accountTab(main), 7);
        ChangePasswordActivity form = TestHost.follow(main);
        // A repeat that differs is refused on the form; a wrong old password by the server.
        type(form, R.id.tv_password_old, "secret1");
        type(form, R.id.tv_password_new, "secret2");
        // A repeat of "secret3" against a new password of "secret2" is caught on the form. The
        // error is set on the repeat field before any request.
        type(form, R.id.repeat_password_new, "secret3");
        form.findViewById(R.id.btn_accept).performClick();
        assertEquals(form.getString(R.string.error_field_mat_khau_khong_trung), form.repeatPasswordField.getError().toString());
        type(form, R.id.tv_password_old, "wrong1");
        type(form, R.id.repeat_password_new, "secret2");
        form.findViewById(R.id.btn_accept).performClick();
        // The server's refusal of "wrong1" comes back asynchronously. The form is shown again only
        // after that, so both waits are needed before typing again.
        TestHost.waitFor(() -> "Mật khẩu cũ không đúng.".equals(ShadowToast.getTextOfLatestToast()));
        TestHost.waitFor(() -> form.formView.getVisibility() == View.VISIBLE);
        type(form, R.id.tv_password_old, "secret1");
        // The save that succeeds is sent with an expired token, so it also passes through a
        // renewal first.
        StubServer.expireTokens();
        form.findViewById(R.id.btn_accept).performClick();
        TestHost.waitFor(form::isFinishing);
        assertEquals("Đổi mật khẩu thành công.", ShadowToast.getTextOfLatestToast());
        backToMain();
        AccountFragment tab = accountTab(main);
        tapRow(tab, 22);
        // Signing out clears currentUser during the tap itself. The toast arrives later, so it is
        // waited for separately.
        assertNull(MainActivity.currentUser);
        TestHost.waitFor(() -> "Đăng xuất thành công.".equals(ShadowToast.getTextOfLatestToast()));
        // Signed out again, row 1 leads back to the login screen, where only the new password
        // "secret2" is expected to work.
        tapRow(tab, 1);
        LoginActivity login = TestHost.follow(main);
        type(login, R.id.tv_user_name, name);
        type(login, R.id.tv_password, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        TestHost.waitFor(login::isFinishing);
        assertEquals(name, MainActivity.currentUser.getUserName());
    }
}

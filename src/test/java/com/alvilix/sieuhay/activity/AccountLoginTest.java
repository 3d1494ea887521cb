/*
 * Tests the login flows reached from the account tab, driving real screens against StubServer. The
 * tests check toasts, field errors and the static MainActivity.currentUser. The public static
 * helpers (main, backToMain, accountTab, row, tapRow, register) are also used by the other account
 * tests. They share mainController, so backToMain always resumes the MainActivity created by the
 * most recent main() call. openLogin expects no user to be signed in, because row 1 of the account
 * menu opens the login screen only in that state.
 */
package com.alvilix.sieuhay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.account.AccountFragment;
import app.api.ApiService;
import app.story.model.UserAccount;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Signing in from the account tab: the login screen, its refusals and its ways out, and
 * registration.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * Only the latest controller is kept. Calling main() again replaces it, so backToMain then
     * acts on the newer activity.
     */
    private static ActivityController<MainActivity> mainController;

    /** The app's main screen, as started from the launcher. */
    public static MainActivity main() {
        // setup() runs the whole create-to-resume lifecycle, so the returned activity is already
        // resumed.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    /** The screen opened from the main screen has closed: the main screen resumes. */
    public static void backToMain() {
        // Pausing and resuming stands in for the return from the closed screen, so the main
        // screen's resume work runs. The trivial wait then runs once whatever that work posted.
        mainController.pause().resume();
        TestHost.waitFor(() -> true);
    }

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Opens the account tab of the main screen. */
    public static AccountFragment accountTab(MainActivity main) {
        // A tab already shown is reused, so a second call does not reselect the navigation item.
        AccountFragment shown = (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_ACCOUNT_FRAGMENT");
        if (shown != null) {
            return shown;
        }
        // The fragment transaction is not applied at once, so the lookup has to wait for the
        // looper to run it.
        main.bottomNavigation.setSelectedItemId(R.id.navigation_account);
        TestHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_ACCOUNT_FRAGMENT") != null);
        return (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_ACCOUNT_FRAGMENT");
    }

    /** The row at the given position of the account tab's menu, scrolled into view. */
    public static View row(AccountFragment tab, int position) {
        RecyclerView list = tab.recyclerView;
        // Scrolling only requests a layout, and the view holder exists once the looper has run it.
        // Reading the holder directly after the scroll could return null.
        list.scrollToPosition(position);
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at the given position of the account tab's menu. */
    public static void tapRow(AccountFragment tab, int position) {
        row(tab, position).findViewById(R.id.ll_main).performClick();
    }

    /** Registers a new user through the login screen's link; the user is then signed in. */
    public static String register(MainActivity main, String prefix, String password) {
        // The remainder keeps at most eight digits. For example, prefix "allout" with a nanoTime
        // ending in 0012345678 gives "allout12345678". This keeps names from repeating between
        // tests that share a server.
        String name = prefix + System.nanoTime() % 100000000;
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.tv_register).performClick();
        // Tapping the register link records a start on the login screen, not on main, so the form
        // is followed from login.
        RegisterUserActivity form = TestHost.follow(login);
        ((EditText) form.findViewById(R.id.tv_user_name)).setText(name);
        ((EditText) form.findViewById(R.id.tv_email)).setText(name + "@mail.example");
        ((EditText) form.findViewById(R.id.tv_password)).setText(password);
        ((EditText) form.findViewById(R.id.tv_repeat_password)).setText(password);
        form.findViewById(R.id.btn_register).performClick();
        // The form finishing is the sign of a successful reply. The toast is read only after that
        // point.
        TestHost.waitFor(form::isFinishing);
        assertEquals("Đăng ký thành công.", ShadowToast.getTextOfLatestToast());
        // The remaining registration steps leave the user signed in, so the next tap on row 1
        // opens the user's own details rather than the login screen.
        backToMain();
        return name;
    }

    static LoginActivity openLogin(MainActivity main) {
        // While signed out, row 1 of the account menu starts LoginActivity from the main screen.
        tapRow(accountTab(main), 1);
        return TestHost.follow(main);
    }

    private static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.tv_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.tv_password)).setText(password);
    }

    /** Types into the latest dialog's field and taps its OK button. */
    private static void answerDialog(String text) {
        // Only the most recent dialog is answered, so the dialog must already have been opened by
        // the preceding tap.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first text field found is filled. If the dialog has none, findEditText returns null
        // and setText throws.
        findEditText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The trivial wait runs the work posted by the OK button once. This is enough for answers
        // decided without a server reply.
        TestHost.waitFor(() -> true);
    }

    private static EditText findEditText(View v) {
        // This is a depth-first, pre-order search. Children are visited in index order and the
        // first match wins, so a dialog with several fields yields the earliest one.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void loginFromAccountTab() {
        MainActivity main = main();
        LoginActivity login = openLogin(main);
        type(login, "tester", "tester123");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks success. Only after that are the toast and currentUser
        // read.
        TestHost.waitFor(login::isFinishing);
        assertEquals("Đăng nhập thành công", ShadowToast.getTextOfLatestToast());
        assertEquals("tester", MainActivity.currentUser.getUserName());
        // Back on the account tab, its user row shows the signed-in user.
        backToMain();
        // The tab is looked up again after the resume, and row 1 now shows the user name instead
        // of the login entry.
        AccountFragment tab = accountTab(main);
        assertEquals("tester", ((TextView) row(tab, 1).findViewById(R.id.tv_text)).getText().toString());
        // The user is kept: the app started again is still signed in.
        String token = MainActivity.currentUser.getTag();
        // A fresh MainActivity is built while the static currentUser remains. Its tag is compared
        // with the one captured before the relaunch.
        main();
        assertEquals(token, MainActivity.currentUser.getTag());
    }

    @Test
    public void refusedLogin() {
        MainActivity main = main();
        LoginActivity login = openLogin(main);
        // A wrong password: the server's refusal is shown and the form comes back.
        type(login, "tester", "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // The form is hidden while the request is in flight. It becomes visible again once the
        // refusal has been handled.
        TestHost.waitFor(() -> login.loginFormView.getVisibility() == View.VISIBLE);
        assertEquals("Tên đăng nhập hoặc mật khẩu không đúng.", ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.currentUser);
        assertFalse(login.isFinishing());
        // An empty password: nothing is sent, the field says why (Done on the keyboard).
        ShadowToast.reset();
        type(login, "tester", "");
        // Done on the keyboard goes through the same validation as the button. The empty password
        // is caught before any request, so no wait is needed.
        login.passwordField.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals(login.getString(R.string.error_field_required), login.passwordField.getError().toString());
        assertEquals(View.VISIBLE, login.loginFormView.getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void forgotPassword() {
        LoginActivity login = openLogin(main());
        login.findViewById(R.id.tv_forgot_password).performClick();
        // An empty address is rejected without a server call. That is why the toast is read right
        // after answerDialog's single looper pass.
        answerDialog("");
        assertEquals("Email không tồn tại. Vui lòng thử lại!", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_forgot_password).performClick();
        answerDialog("tester@mail.example");
        // The wait matches the toast by its prefix. The earlier error toast is still the latest
        // until the reply arrives, so waiting on "not null" would return too early.
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Hướng dẫn"));
        assertEquals("Hướng dẫn lấy lại mật khẩu đã được gửi tới tester@mail.example.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAllDevices() throws Exception {
        MainActivity main = main();
        String name = register(main, "allout", "secret1");
        // Another device holds this session; this one is signed out and asks the server to end
        // the account's sessions everywhere.
        UserAccount elsewhere = MainActivity.currentUser;
        // Clearing the static user makes row 1 open the login screen. The old UserAccount is kept
        // to check its token later.
        MainActivity.currentUser = null;
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.tv_logout_all_devices).performClick();
        answerDialog(name + "@mail.example");
        TestHost.waitFor(() -> login.loginFormView.getVisibility() == View.VISIBLE);
        assertEquals("Đã đăng xuất tài khoản trên tất cả thiết bị. Vui lòng đăng nhập lại.", ShadowToast.getTextOfLatestToast());
        // A separate Retrofit client calls the same API synchronously from the test thread. The
        // call carries the old session's id and token as a bearer header.
        ApiService api = new Retrofit.Builder().baseUrl("https://api.reader.example").addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
        // A 401 shows that the session taken before the global logout has been ended on the
        // server.
        assertEquals(401, api.getUserDetail(elsewhere.getId(), "Bearer " + elsewhere.getTag()).execute().code());
        // Signing in here works again.
        type(login, name, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        TestHost.waitFor(login::isFinishing);
        assertEquals(name, MainActivity.currentUser.getUserName());
    }

    @Test
    public void registrationRefused() {
        LoginActivity login = openLogin(main());
        login.findViewById(R.id.tv_register).performClick();
        RegisterUserActivity form = TestHost.follow(login);
        // Too short a name is refused by the form; a name already taken, by the server.
        ((EditText) form.findViewById(R.id.tv_user_name)).setText("abc12");
        ((EditText) form.findViewById(R.id.tv_email)).setText("someone@mail.example");
        ((EditText) form.findViewById(R.id.tv_password)).setText("secret1");
        ((EditText) form.findViewById(R.id.tv_repeat_password)).setText("secret1");
        // The five-character name "abc12" is refused by the form itself, so the field error is
        // already set when performClick returns.
        form.findViewById(R.id.btn_register).performClick();
        assertEquals("Từ 6 ký tự trở lên", form.userNameField.getError().toString());
        ((EditText) form.findViewById(R.id.tv_user_name)).setText("tester");
        form.findViewById(R.id.btn_register).performClick();
        // "tester" already exists on the server. The refusal arrives asynchronously, so the test
        // waits for that exact toast text.
        TestHost.waitFor(() -> "Tên đăng nhập đã tồn tại.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, form.registerFormView.getVisibility());
        assertNull(MainActivity.currentUser);
    }
}

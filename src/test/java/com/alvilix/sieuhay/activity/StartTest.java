/*
 * Covers app start: splash and welcome pages on a fresh install, the countdown and banner tap on
 * later starts, the main screen restoring saved state, the session refresh and the offline panel.
 * Whether a start is the first is read from the IsFirstTimeLaunch preference; returningUser writes
 * false there, and leaving the welcome pages is expected to write false too. Some tests clear
 * MainActivity's static fields so that a rebuilt activity has to fill them from storage or the
 * network. Delayed screen starts are reached by idling the main looper for a set time.
 */
package com.alvilix.sieuhay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import app.prefs.PreferenceStore;
import app.story.model.ReaderSettings;
import app.story.model.StringTriple;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application context, used for preferences and resource lookups in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.start();
    }

    private void returningUser() {
        // commit writes at once, so the flag is in place before the splash reads it.
        new PreferenceStore(context).editor.putBoolean("IsFirstTimeLaunch", false).commit();
    }

    @Test
    public void freshInstallPagesThroughWelcomeIntoMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WelcomeActivity welcome = TestHost.follow(splash);
        // The splash must be finishing once it has handed over to the welcome pages.
        assertTrue(splash.isFinishing());
        // Active dot colours are an int array indexed by page; page 1's colour is compared with
        // dot 1 after one tap of next.
        int[] active = context.getResources().getIntArray(R.array.array_dot_active);

        welcome.findViewById(R.id.btn_next).performClick();
        assertEquals(1, ((ViewPager) welcome.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(active[1], welcome.dots[1].getCurrentTextColor());
        // After one tap the pager is on index 1, the last page: next now reads the start label and
        // skip is hidden.
        assertEquals(context.getString(R.string.start), ((Button) welcome.findViewById(R.id.btn_next)).getText().toString());
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_skip).getVisibility());

        welcome.findViewById(R.id.btn_next).performClick();
        assertTrue(TestHost.follow(welcome) instanceof MainActivity);
        // The default true means a missing key fails; only a written false passes.
        assertFalse(new PreferenceStore(context).preferences.getBoolean("IsFirstTimeLaunch", true));
    }

    @Test
    public void swipeMovesTheDotsAndSkipOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) welcome.findViewById(R.id.view_pager)).setCurrentItem(1);
        int[] inactive = context.getResources().getIntArray(R.array.array_dot_inactive);
        // While page 1 is shown, dot 0 takes the inactive colour at index 1, so inactive colours
        // follow the current page rather than each dot's own position.
        assertEquals(inactive[1], welcome.dots[0].getCurrentTextColor());

        ((ViewPager) welcome.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Back on page 0, skip is visible again and leads to the main screen.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_skip).getVisibility());
        welcome.findViewById(R.id.btn_skip).performClick();
        assertTrue(TestHost.follow(welcome) instanceof MainActivity);
        assertFalse(new PreferenceStore(context).preferences.getBoolean("IsFirstTimeLaunch", true));
    }

    @Test
    public void laterStartCountsDownFromThreeToZeroThenOpensMain() {
        returningUser();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        List<String> shown = new ArrayList<>();
        // The condition runs again and again while waiting; it records the countdown text only
        // when it changes, so the list ends as the sequence of values shown.
        TestHost.waitFor(() -> {
            String text = splash.tvCountSeconds.getText().toString();
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) {
                shown.add(text);
                // At "2" the splash is paused, stopped, restarted and resumed; the expected list
                // still runs 3, 2, 1, 0 with no repeat or gap.
                if (text.equals("2")) {
                    // The user switches to another app and comes back: the countdown goes on.
                    controller.pause().stop().restart().resume();
                }
            }
            // Waiting ends once the splash has started another activity; peek leaves that intent
            // queued for getNextStartedActivity below.
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertEquals(List.of("3", "2", "1", "0"), shown);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A start through the countdown carries no StoryNameK extra.
        assertNull(main.getStringExtra("StoryNameK"));
    }

    @Test
    public void bannerTapOpensMainWithTheBannerStory() {
        returningUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The banner gets its click listener only after it has loaded, so the test waits for one
        // before tapping.
        TestHost.waitFor(() -> splash.ivSplash.hasOnClickListeners());
        splash.ivSplash.performClick();
        MainActivity main = TestHost.follow(splash);
        // The banner's story reaches the main screen as storyName "s01".
        assertEquals("s01", main.storyName);

        // The main screen opens the story detail after a delay; idling the main looper for 500 ms
        // runs that delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("s01", story.getStringExtra("StoryId"));
    }

    @Test
    public void mainRestoresTheSavedStateFetchesCategoriesAndSubscribesTopics() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.signIn(first.get(), "tester", "tester123");
        // Theme 2 is set after sign-in; the static fields are cleared only after the first
        // activity is destroyed, and the second build is expected to restore both user and theme.
        MainActivity.settings = new ReaderSettings();
        MainActivity.settings.setTheme(2);
        first.pause().stop().destroy();
        MainActivity.currentUser = null;
        MainActivity.settings = null;
        MainActivity.categoryList = null;

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("tester", MainActivity.currentUser.getUserName());
        assertEquals(2, MainActivity.settings.theme);
        TestHost.waitFor(() -> MainActivity.categoryList != null);
        assertFalse(MainActivity.categoryList.isEmpty());
        // The fetched categories are also stored as text under "categories" in "main preferences";
        // the first category's name must appear there.
        assertTrue(context.getSharedPreferences("main preferences", Context.MODE_PRIVATE).getString("categories", "").contains(
                MainActivity.categoryList.get(0).getName()));
        // Both null checks are needed: loadSubscriptions can return null, or a triple whose second
        // topic is not set yet.
        TestHost.waitFor(() -> MainActivity.loadSubscriptions(context) != null && MainActivity.loadSubscriptions(context).second != null);
        StringTriple topics = MainActivity.loadSubscriptions(context);
        assertEquals("truyensieuhay_app_all", topics.first);
        // The second topic is per user, built from the prefix and the user's id.
        assertEquals("tsh_user_" + MainActivity.currentUser.getId(), topics.second);
        assertNotNull(topics.third);
    }

    @Test
    public void sessionRefreshStoresTheNewTokenOrSignsOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.signIn(main, "tester", "tester123");
        String old = MainActivity.currentUser.getTag();
        boolean[] result = new boolean[1];
        // Refreshing with the current tag reports true through the callback and replaces the tag.
        MainActivity.registerDevice(main, "https://api.example", old, MainActivity.androidId, success -> result[0] = success);
        TestHost.waitFor(() -> result[0]);
        assertNotEquals(old, MainActivity.currentUser.getTag());

        // The old tag, now replaced, is refused: the callback must not run, the user is signed
        // out, a session-expired toast shows and the stored user is removed.
        MainActivity.registerDevice(main, "https://api.example", old, MainActivity.androidId, success -> {
            throw new AssertionError("a rejected session reported a result");
        });
        TestHost.waitFor(() -> MainActivity.currentUser == null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Phiên đăng nhập của bạn đã hết hạn"));
        assertNull(context.getSharedPreferences("main preferences", Context.MODE_PRIVATE).getString("user", null));

        // A second rejected refresh, with the user already gone, only tells the reader again.
        ShadowToast.reset();
        MainActivity.registerDevice(main, "https://api.example", old, MainActivity.androidId, success -> {
            throw new AssertionError("a rejected session reported a result");
        });
        TestHost.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertNull(MainActivity.currentUser);
    }

    @Test
    public void offlineShowsThePanelUntilRetryFindsTheNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline when the main screen starts.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.noInternetLayout.getVisibility());
        main.noInternetLayout.performClick();
        // Tapping the panel itself only repeats the no-connection toast.
        assertEquals(context.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());

        main.noInternetLayout.findViewById(R.id.btn_retry).performClick();
        // Retry while still offline keeps the panel shown.
        assertEquals(View.VISIBLE, main.noInternetLayout.getVisibility());
        // A connected Wi-Fi network is installed; the next retry hides the panel, loads categories
        // and sets the reading title.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.noInternetLayout.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.GONE, main.noInternetLayout.getVisibility());
        TestHost.waitFor(() -> MainActivity.categoryList != null);
        assertEquals(context.getString(R.string.doc_truyen), main.getSupportActionBar().getTitle().toString());
    }
}

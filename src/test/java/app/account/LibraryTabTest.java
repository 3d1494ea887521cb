/*
 * Drives MainActivity under Robolectric and checks the bottom-navigation tabs, then the library
 * tab's content and what each of its taps opens. setUp calls TestHost.start and then builds a
 * fresh MainActivity for every test. Tests that need a known server state stop and start
 * StubServer and sign in before acting. The static helpers tab and home are also used by
 * WallTabTest: tab reads the fragment in R.id.container, and home waits until that fragment is a
 * loaded LibraryFragment. Robolectric records started activities instead of running them, so each
 * tap's intent is read back through next().
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.story.model.Story2;
import app.story.model.StoryItem;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;
import com.alvilix.sieuhay.activity.BookCategoryActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.NewsStoryActivity;
import com.alvilix.sieuhay.activity.NotificationUserInfoActivity;
import com.alvilix.sieuhay.activity.RankingListActivity;
import com.alvilix.sieuhay.activity.SearchActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * The main screen's tabs and the library (home) tab, from MainActivity's start.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabTest {

    /**
     * Reassigned by the offline tests and by openAfterAnOfflineStart, so helpers and lambdas that
     * read it see the newest activity, not the one built in setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
        // setup() takes the activity through create, start and resume with a visible window, so
        // the default library tab is already showing when a test begins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns whatever fragment fills R.id.container, or null while none is attached.
     */
    static Fragment tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static LibraryFragment home(MainActivity main) {
        // Both conditions call tab(main) again on every poll, and the cast runs only after the
        // instanceof check passes. A LibraryFragment that is still loading keeps its progress
        // overlay up, so this returns only once the overlay is GONE.
        TestHost.waitFor(() -> tab(main) instanceof LibraryFragment
                && ((LibraryFragment) tab(main)).progressOverlay.getVisibility() == View.GONE);
        return (LibraryFragment) tab(main);
    }

    private Intent next() {
        // Takes the recorded intent off Robolectric's list, so each intent is read only once; this
        // returns null when nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachTabShowsItsTitleFragmentAndBell() {
        // Each row holds a navigation id, a title string id, the expected fragment class and the
        // expected bell visibility. Only the book shelf row expects the bell. Library comes last,
        // so the loop ends on the tab it started from.
        Object[][] tabs = {
                {R.id.navigation_book_shelf, R.string.book_shelf, BookShelfFragment.class, View.VISIBLE},
                {R.id.navigation_wall, R.string.wall, WallFragment.class, View.GONE},
                {R.id.navigation_commercial_street, R.string.tiem_tap_hoa, ShopFragment.class, View.GONE},
                {R.id.navigation_account, R.string.account, AccountFragment.class, View.GONE},
                {R.id.navigation_library, R.string.doc_truyen, LibraryFragment.class, View.GONE}};
        for (Object[] t : tabs) {
            main.findViewById((Integer) t[0]).performClick();
            // The fragment swap after a click is waited for instead of assumed. Class equality is
            // used, so a subclass of the expected fragment would not match.
            TestHost.waitFor(() -> t[2].equals(tab(main).getClass()));
            assertEquals(main.getString((Integer) t[1]), main.getSupportActionBar().getTitle());
            // t[3] is a boxed Integer, so this compares it with the boxed int from getVisibility
            // through assertEquals(Object, Object).
            assertEquals(t[3], main.notificationLayout.getVisibility());
        }
    }

    @Test
    public void signedInHomeShowsTheBellAndUnreadFollowCounts() {
        // StubServer is stopped and started again before signing in, so the counts checked below
        // come from a freshly started server.
        StubServer.stop();
        StubServer.start();
        TestHost.signIn(main, "tester", "tester123");
        main.findViewById(R.id.navigation_library).performClick();
        // Waits for the bell count, which is filled in after the library tab is opened while
        // signed in.
        TestHost.waitFor(() -> "5".equals(main.notificationCount.getText().toString()));
        // s01 and s03 were updated after tester last read them; s08 was not.
        assertEquals("2", home(main).followingCountText.getText().toString());
        // The bell shows on the book shelf and opens the reader's notifications.
        main.findViewById(R.id.navigation_book_shelf).performClick();
        // After the switch to the book shelf, the bell is visible and still shows the same count.
        assertEquals(View.VISIBLE, main.notificationLayout.getVisibility());
        assertEquals("5", main.notificationCount.getText().toString());
        main.notificationLayout.performClick();
        assertEquals(NotificationUserInfoActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheHomeLoads() {
        TestHost.signIn(main, "tester", "tester123");
        // The signed-in user's tag is captured here so the test can detect when it changes.
        String token = MainActivity.currentUser.getTag();
        // After this call the captured tag is expired on the server, so the library's requests can
        // only succeed after a refresh.
        StubServer.expireTokens();
        main.findViewById(R.id.navigation_library).performClick();
        // The test passes this point only when currentUser's tag has changed, which shows a new
        // token was obtained.
        TestHost.waitFor(() -> !token.equals(MainActivity.currentUser.getTag()));
        LibraryFragment home = home(main);
        // home() alone is not enough here, so the test also waits until the following count has
        // replaced its "*" text.
        TestHost.waitFor(() -> !"*".equals(home.followingCountText.getText().toString()));
    }

    @Test
    public void offlineHomeShowsThePanelAndRetryLoadsIt() {
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before the retry.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With a null active network, getActiveNetworkInfo returns null, and the activity built
        // next starts offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // home() cannot be used here, because it waits for the progress overlay to be gone and
        // offline the test only needs the fragment's view to exist.
        TestHost.waitFor(() -> tab(main) instanceof LibraryFragment && tab(main).getView() != null);
        LibraryFragment home = (LibraryFragment) tab(main);
        assertEquals(View.VISIBLE, home.noInternetLayout.getVisibility());
        shadowOf(manager).setActiveNetworkInfo(online);
        home.getView().findViewById(R.id.btn_retry).performClick();
        // 12 is the same new-stories count that homeShowsSliderNewStoriesAndFiveGenres checks
        // after an online start.
        TestHost.waitFor(() -> home.newStoriesAdapter.getItemCount() == 12);
        assertEquals(View.GONE, home.noInternetLayout.getVisibility());
        assertEquals(View.GONE, home.progressOverlay.getVisibility());
    }

    @Test
    public void tabsOpenedWhenTheNetworkIsBackLoadTheirLists() {
        StubServer.stop();
        StubServer.start();
        TestHost.signIn(main, "tester", "tester123");
        // Each call builds a new offline MainActivity, so each tab below starts from an offline
        // launch.
        openAfterAnOfflineStart(R.id.navigation_library);
        TestHost.waitFor(() -> home(main).newStoriesAdapter.getItemCount() == 12);
        openAfterAnOfflineStart(R.id.navigation_commercial_street);
        // The shop counts as loaded once its reviews list is no longer null.
        TestHost.waitFor(() -> tab(main) instanceof ShopFragment && ((ShopFragment) tab(main)).reviews != null);
        openAfterAnOfflineStart(R.id.navigation_book_shelf);
        TestHost.waitFor(() -> {
            // The followed stories live in a FollowingFragment nested inside the book shelf's
            // child fragments, so that fragment is searched for on every poll.
            for (Fragment f : tab(main).getChildFragmentManager().getFragments()) {
                if (f instanceof FollowingFragment && ((FollowingFragment) f).followingStories != null) {
                    // Three followed stories, matching s01, s03 and s08 in the unread-count test.
                    return ((FollowingFragment) f).followingStories.size() == 3;
                }
            }
            return false;
        });
    }

    /** Starts the main screen offline; the network comes back, then the tab is opened. */
    private void openAfterAnOfflineStart(int tabId) {
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is saved before the activity is built offline, and restored
        // right after setup.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(manager).setActiveNetworkInfo(online);
        // Account is opened first, so the requested tab is always selected afresh while online,
        // including the library that setup already showed.
        main.findViewById(R.id.navigation_account).performClick();
        main.findViewById(tabId).performClick();
    }

    @Test
    public void homeShowsSliderNewStoriesAndFiveGenres() {
        LibraryFragment home = home(main);
        // The slider's first child is the ViewPager that holds the slides.
        ViewPager slides = (ViewPager) home.imageSlider.getChildAt(0);
        assertEquals(5, slides.getAdapter().getCount());
        assertEquals(12, home.newStoriesAdapter.getItemCount());
        String[] genres = {"Xuyên Không", "Huyền Huyễn", "Đô Thị", "Ngôn Tình", "Kiếm Hiệp"};
        // The title views are listed in the same order as genres, so index i pairs each view with
        // its expected text.
        TextView[] titles = {home.categoryTitle1, home.categoryTitle2, home.categoryTitle3, home.categoryTitle4, home.categoryTitle5};
        for (int i = 0; i < 5; i++) {
            assertEquals(genres[i], titles[i].getText().toString());
        }
    }

    @Test
    public void eachTapOpensItsScreen() {
        LibraryFragment home = home(main);
        // A slide opens its story.
        ViewPager slides = (ViewPager) home.imageSlider.getChildAt(0);
        // The pager has no child views until it has been laid out, so the test waits before
        // tapping the first slide.
        TestHost.waitFor(() -> slides.getChildCount() > 0);
        slides.getChildAt(0).performClick();
        Intent intent = next();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(home.sliderItems.get(0).getStoryKey(), intent.getStringExtra("StoryId"));
        // A story of the new-stories grid and of a genre grid.
        RecyclerView grid = home.newStoriesRecycler;
        TestHost.waitFor(() -> grid.getChildCount() > 0);
        // The second card (child 1) is tapped, so the check shows that the StoryId follows the
        // tapped position and not just the first item.
        grid.getChildAt(1).findViewById(R.id.card_view).performClick();
        // newStories and categoryStories2 hold Story2 and StoryItem items, which expose the id
        // through getId and getStoryId respectively.
        assertEquals(((Story2) home.newStories.get(1)).getId(), next().getStringExtra("StoryId"));
        home.categoryRecycler2.getChildAt(0).findViewById(R.id.card_view).performClick();
        assertEquals(((StoryItem) home.categoryStories2.get(0)).getStoryId(), next().getStringExtra("StoryId"));
        // Each genre's header and "xem thêm" open that genre; new stories open "-1".
        View[][] genreTaps = {{home.categoryTop1, home.moreCategoryButton1}, {home.categoryTop2, home.moreCategoryButton2},
                {home.categoryTop3, home.moreCategoryButton3}, {home.categoryTop4, home.moreCategoryButton4},
                {home.categoryTop5, home.moreCategoryButton5}, {home.newStoriesLayout, home.moreNewStoriesButton}};
        // Index 5 is the new-stories section: it opens BookCategoryActivity with the id "-1" and
        // the name given at index 5 of names.
        String[] ids = {home.categorySlug1, home.categorySlug2, home.categorySlug3, home.categorySlug4, home.categorySlug5, "-1"};
        String[] names = {home.categoryName1, home.categoryName2, home.categoryName3, home.categoryName4, home.categoryName5, "Truyện mới cập nhật"};
        for (int i = 0; i < genreTaps.length; i++) {
            // Both the header and the "xem thêm" button of a section must send the same id and
            // name.
            for (View v : genreTaps[i]) {
                v.performClick();
                intent = next();
                assertEquals(BookCategoryActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(ids[i], intent.getStringExtra("storyTypeId"));
                assertEquals(names[i], intent.getStringExtra("storyTypeName"));
            }
        }
        // The shortcut row and the search button.
        home.categoryMenuLayout.performClick();
        intent = next();
        assertEquals(BookCategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The shortcut row opens the category screen without any storyTypeId extra, unlike the
        // genre taps above.
        assertFalse(intent.hasExtra("storyTypeId"));
        home.rankingLayout.performClick();
        assertEquals(RankingListActivity.class.getName(), next().getComponent().getClassName());
        home.newsLayout.performClick();
        assertEquals(NewsStoryActivity.class.getName(), next().getComponent().getClassName());
        // clickMenuItem returns true only if the activity handled the search menu item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.search));
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        // Following does not start an activity. It switches to the book shelf tab, and the bottom
        // navigation's selection moves with it.
        home.followingLayout.performClick();
        TestHost.waitFor(() -> tab(main) instanceof BookShelfFragment);
        assertEquals(R.id.navigation_book_shelf, main.bottomNavigation.getSelectedItemId());
    }
}

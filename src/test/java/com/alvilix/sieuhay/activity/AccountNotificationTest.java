/*
 * Tests the signed-in user's notification list, opened from the main screen's bell. It covers the
 * first page and the next page loaded by scrolling to the footer. It also covers token renewal on
 * an expired token and the empty-list row. Listing changes server state, so StubServer is
 * restarted after each test to bring back the seed data.
 */
package com.alvilix.sieuhay.activity;

import static com.alvilix.sieuhay.activity.AccountLoginTest.main;
import static com.alvilix.sieuhay.activity.AccountLoginTest.register;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import app.account.FollowingFragment;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * The signed-in user's notifications, opened from the bell on the book shelf tab: 30 a page, the
 * next page when the list is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountNotificationTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Listing marks the seed user's notifications read: the seed is loaded again for others. */
    @After
    public void tearDown() {
        // Stopping and starting again reloads the seed, so the next test sees the notifications
        // unread again.
        StubServer.stop();
        StubServer.start();
    }

    /**
     * The book shelf tab, with its list of followed stories loaded (so that its own request does
     * not renew the same expired token at the same time).
     */
    private static void openBookShelf(MainActivity main) {
        main.bottomNavigation.setSelectedItemId(R.id.navigation_book_shelf);
        TestHost.waitFor(() -> {
            // The fragment may not exist yet on the first passes, so a missing shelf counts as
            // "not loaded" instead of failing.
            Fragment shelf = main.getSupportFragmentManager().findFragmentByTag("TAG_BOOK_SHELF_FRAGMENT");
            for (Fragment f : shelf == null ? new ArrayList<Fragment>() : shelf.getChildFragmentManager().getFragments()) {
                // A list set and loading cleared means the shelf's own request has finished. Only
                // then is it safe to expire tokens.
                if (f instanceof FollowingFragment && ((FollowingFragment) f).followingStories != null && !((FollowingFragment) f).loading) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps the bell. */
    private static NotificationUserInfoActivity openNotifications(MainActivity main) {
        main.notificationLayout.performClick();
        return TestHost.follow(main);
    }

    @Test
    public void notificationsWithPaging() {
        MainActivity main = main();
        TestHost.signIn(main, "tester", "tester123");
        openBookShelf(main);
        // The first page is asked with an expired token: renewed, then asked again.
        StubServer.expireTokens();
        NotificationUserInfoActivity list = openNotifications(main);
        TestHost.waitFor(() -> list.notifications != null);
        assertEquals(30, list.notifications.size());
        assertEquals(31, list.adapter.getItemCount()); // with the "more" footer
        // Position 30 is the "more" footer right after the 30 loaded items. Bringing it into view
        // asks for the next page.
        list.recyclerView.scrollToPosition(30);
        // A page of -1 means no further pages. With the seed's 35 notifications, the second page
        // adds 5, giving 30 + 5 = 35.
        TestHost.waitFor(() -> list.page == -1);
        assertEquals(35, list.notifications.size());
        // Once paging ends the footer is gone, so the adapter count equals the 35 notifications.
        assertEquals(35, list.adapter.getItemCount());
    }

    @Test
    public void noNotifications() {
        MainActivity main = main();
        // A freshly registered user has no notifications, so position 0 holds the empty-list row,
        // not a notification.
        register(main, "quiet", "secret1");
        openBookShelf(main);
        NotificationUserInfoActivity list = openNotifications(main);
        TestHost.waitFor(() -> list.notifications != null && list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        TextView empty = list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView);
        assertEquals("Chưa có thông báo nào", empty.getText().toString());
    }
}

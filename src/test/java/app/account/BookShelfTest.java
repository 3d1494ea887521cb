/*
 * Robolectric tests of the book shelf tab's three pages: 0 for followed stories, 1 for downloaded
 * folders and 2 for the viewing history. shelf(page) taps the tab, waits for BookShelfFragment's
 * view and switches its ViewPager. It then waits for the child fragment whose "position" argument
 * matches the page and whose view exists. The ActivityController is kept so tests can pause,
 * resume or restart MainActivity and make the pages reload. Followed stories come from StubServer
 * and the subscribed list in shared preferences, downloads from folders under external storage,
 * and history from MainActivity.viewingStories and its saved preference.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.story.model.ChatMessage;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;
import com.alvilix.sieuhay.activity.ChapterListLocalActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/**
 * The book shelf tab: followed, downloaded and recently viewed stories.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {

    /**
     * This is the name of the preferences file that holds the subscribed story ids as JSON under
     * the key "task list".
     */
    private static final String SUBSCRIBED = "shared preferences subscribed following story";
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Opens the book shelf tab on the given page and returns that page's fragment. */
    @SuppressWarnings("unchecked")
    private <T> T shelf(int page) {
        main.findViewById(R.id.navigation_book_shelf).performClick();
        TestHost.waitFor(() -> LibraryTabTest.tab(main) instanceof BookShelfFragment && LibraryTabTest.tab(main).getView() != null);
        Fragment shelf = LibraryTabTest.tab(main);
        ((ViewPager) shelf.getView().findViewById(R.id.viewpager)).setCurrentItem(page);
        // A one-element array lets the lambda passed to waitFor hand back the fragment it finds,
        // since a lambda can only capture effectively final locals.
        Fragment[] found = new Fragment[1];
        TestHost.waitFor(() -> {
            for (Fragment f : shelf.getChildFragmentManager().getFragments()) {
                // The pager can hold several child fragments at once, so the one for this page is
                // picked by its "position" argument, and only once its view exists.
                if (f.getArguments().getInt("position") == page && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    private static View row(RecyclerView list, int i) {
        // getChildAt only sees rows currently laid out, so i has to be a row that fits on screen.
        TestHost.waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void signedInReaderSeesTheStoriesTheyFollow() {
        StubServer.stop();
        StubServer.start();
        TestHost.signIn(main, "tester", "tester123");
        // Subscribed earlier: s08, still followed, and s05, since unfollowed elsewhere.
        main.getSharedPreferences(SUBSCRIBED, Context.MODE_PRIVATE).edit()
                .putString("task list", "[{\"StoryID\":\"s05\"},{\"StoryID\":\"s08\"}]").commit();
        FollowingFragment following = shelf(0);
        TestHost.waitFor(() -> following.followingStories != null && !following.loading);
        // The saved list starts as s05 and s08, and the server gives three followed stories: s08,
        // s03 and s01. Afterwards the saved list must hold those three and not s05.
        assertEquals(3, following.followingStories.size());
        View first = row(following.recyclerView, 0);
        assertEquals("Đấu Phá Thương Khung", text(first, R.id.tv_text));
        // The first row (s08) hides its status label while the second shows "Có chương mới", so
        // the label follows each story's server data.
        assertEquals(View.GONE, first.findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.VISIBLE, row(following.recyclerView, 1).findViewById(R.id.tv_status).getVisibility());
        assertEquals("Có chương mới", text(row(following.recyclerView, 1), R.id.tv_status));
        // The new followed stories' push topics are subscribed, the unfollowed one's dropped, and the list saved.
        TestHost.waitFor(() -> following.subscribedStories.size() == 3);
        String saved = main.getSharedPreferences(SUBSCRIBED, Context.MODE_PRIVATE).getString("task list", "");
        assertTrue(saved, saved.contains("s08") && saved.contains("s03") && saved.contains("s01") && !saved.contains("s05"));
        first.findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s08", intent.getStringExtra("StoryId"));
        // Scrolled to the bottom: the next page is empty, so paging ends and the list stays.
        new LoadMoreScrollListener(following).onScrollChange(following.scrollView, 0, 1, 0, 0);
        TestHost.waitFor(() -> !following.loading);
        assertEquals(3, following.followingStories.size());
    }

    @Test
    public void signedOutReaderSeesNoFollowedStories() {
        FollowingFragment following = shelf(0);
        TestHost.waitFor(() -> following.recyclerView.getChildCount() > 0);
        // With no user, the followed page shows a single empty-message row and the progress bar is
        // hidden.
        assertEquals(main.getString(R.string.empty_message_no_following), text(following.recyclerView.getChildAt(0), R.id.textView));
        assertEquals(View.GONE, following.progressBar.getVisibility());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheFollowedStoriesLoad() {
        StubServer.stop();
        StubServer.start();
        TestHost.signIn(main, "tester", "tester123");
        // Tokens are expired after sign-in, so the first followed-stories request is refused.
        // Reaching three stories shows the token was renewed and the request sent again.
        StubServer.expireTokens();
        FollowingFragment following = shelf(0);
        TestHost.waitFor(() -> following.followingStories != null && following.followingStories.size() == 3);
    }

    @Test
    public void downloadedStoriesAreListedOpenedAndDeleted() throws Exception {
        // Each story is a folder under this root, with chapter subfolders holding page images. One
        // empty 001.png per story is enough for the shelf to list it and for the chapter list to
        // count one chapter.
        File root = new File(Environment.getExternalStorageDirectory(), ".com.example.storyreader");
        for (String story : new String[] {"Nguyen Ton", "Than Mo"}) {
            File chapter = new File(root, story + "/Chuong 1");
            assertTrue(chapter.mkdirs());
            new FileOutputStream(new File(chapter, "001.png")).close();
        }
        DownloadedShelfFragment downloaded = shelf(1);
        RecyclerView list = downloaded.recyclerView;
        TestHost.waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        String name = text(row, R.id.tv_text);
        // The first row may hold either story, so the rest of the test follows whichever name it
        // shows.
        assertTrue(name.equals("Nguyen Ton") || name.equals("Than Mo"));
        row.findViewById(R.id.card_view).performClick();
        // TestHost.follow returns the activity started from main, here the local chapter list for
        // the tapped folder.
        ChapterListLocalActivity chapters = TestHost.follow(main);
        assertEquals(name, chapters.storyName);
        assertEquals(1, chapters.chapters.size());
        // The recycle button shows the delete buttons; deleting removes the folder.
        assertEquals(View.GONE, row.findViewById(R.id.btn_remove_item).getVisibility());
        // The recycle menu item makes the per-row delete buttons visible; until then they are
        // GONE.
        assertTrue(shadowOf(main).clickMenuItem(R.id.recycle));
        TestHost.waitFor(() -> list.getChildAt(0).findViewById(R.id.btn_remove_item).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.btn_remove_item).performClick();
        TestHost.waitFor(() -> list.getChildCount() == 1);
        assertFalse(new File(root, name).exists());
        assertEquals(1, downloaded.downloads.size());
        File last = new File(root, text(list.getChildAt(0), R.id.tv_text));
        assertTrue(last.isDirectory());
        // The last folder deleted elsewhere: back on the shelf, the list is empty.
        assertTrue(new File(last, "Chuong 1/001.png").delete() && new File(last, "Chuong 1").delete() && last.delete());
        // Pausing and resuming makes the page scan the folders again. With none left, its single
        // row is the empty-message view, which has no tv_text; that is what the wait checks.
        controller.pause().resume();
        TestHost.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_text) == null);
        assertEquals(main.getString(R.string.empty_message), text(list.getChildAt(0), R.id.textView));
    }

    @Test
    public void viewedStoriesAreListedNewestFirstOpenedAndDeleted() {
        LibraryFragment home = LibraryTabTest.home(main);
        RecyclerView grid = home.newStoriesRecycler;
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            // Two stories are opened from the home grid in turn, and each is recorded into the
            // viewing history before the next one.
            row(grid, i).findViewById(R.id.card_view).performClick();
            StoryDetailActivity detail = TestHost.follow(main);
            ids[i] = detail.getIntent().getStringExtra("StoryId");
            // contains is matched with a ChatMessage that carries only the story id as its key.
            TestHost.waitFor(() -> MainActivity.viewingStories != null
                    && MainActivity.viewingStories.contains(key(detail.getIntent().getStringExtra("StoryId"))));
            // Back to the main screen, as Android brings it back.
            detail.finish();
            // Under Robolectric, finishing the detail screen does not move MainActivity's
            // lifecycle, so the controller drives it through stop, restart and resume.
            controller.pause().stop().restart().start().resume();
        }
        StoryViewingFragment viewed = shelf(2);
        RecyclerView list = viewed.recyclerView;
        TestHost.waitFor(() -> list.getChildCount() == 2);
        // The list is newest first: ids[1], the story opened second, heads it.
        assertEquals(ids[1], ((ChatMessage) viewed.stories.get(0)).key);
        // The recycle button shows the delete buttons; deleting drops the story from the saved history.
        assertTrue(shadowOf(main).clickMenuItem(R.id.recycle));
        TestHost.waitFor(() -> list.getChildAt(0).findViewById(R.id.btn_remove_item).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.btn_remove_item).performClick();
        TestHost.waitFor(() -> list.getChildCount() == 1);
        assertEquals(ids[0], ((ChatMessage) viewed.stories.get(0)).key);
        // After the deletion, the saved history under "task list" must hold ids[0] and no longer
        // ids[1].
        String saved = main.getSharedPreferences("shared preferences viewing story", Context.MODE_PRIVATE).getString("task list", "");
        assertTrue(saved.contains(ids[0]) && !saved.contains(ids[1]));
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ids[0], intent.getStringExtra("StoryId"));
    }

    /**
     * ChatMessage is the history entry type here; only its key is set.
     */
    private static ChatMessage key(String storyId) {
        ChatMessage m = new ChatMessage();
        m.setKey(storyId);
        return m;
    }
}

/*
 * Opens stories from the library, from a related-story row and from a key in the main screen's
 * intent, and checks details, viewing history, sharing and following. start, openStory, text and
 * tap come from StoryTestSteps; start(null, null) gives a guest, while start with a name and
 * password gives a signed-in reader. The follow state is checked on fresh detail screens, so what
 * they show comes from the server, including after StubServer.expireTokens forces a session
 * refresh.
 */
package com.alvilix.sieuhay.activity;

import static com.alvilix.sieuhay.activity.StoryTestSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void storyFromLibraryShowsDetailsAndIsKeptInHistory() {
        StoryDetailActivity detail = openStory(start(null, null), "Đấu Phá Thương Khung");
        // The fields fill once the story has loaded, so the test waits on the artist and then
        // checks the rest without waiting.
        TestHost.waitFor(() -> text(detail, R.id.txt_artist).equals("Thiên Tằm Thổ Đậu"));
        assertEquals("Đấu Phá Thương Khung", text(detail, R.id.txt_title));
        assertEquals("Huyền Huyễn", text(detail, R.id.txt_category));
        assertEquals("Trạng thái : Hoàn thành", text(detail, R.id.txt_status));
        assertEquals("Chương 62", text(detail, R.id.tv_title_of_latest_chapter));
        // The first chapter is expected to be the story id with "-1" appended.
        assertEquals("s08-1", detail.firstChapter.getId());
        // The story id is stored as text under "task list" in which it appears quoted, and it is
        // also the last entry of the in-memory viewingStories list.
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("shared preferences viewing story", Context.MODE_PRIVATE)
                .getString("task list", "");
        assertTrue(saved, saved.contains("\"s08\""));
        assertEquals("s08", MainActivity.viewingStories.get(MainActivity.viewingStories.size() - 1).key);
    }

    @Test
    public void relatedStoryReloadsTheScreenAndShareSendsTheDescription() {
        StoryDetailActivity detail = openStory(start(null, null), "Đấu Phá Thương Khung");
        RecyclerView related = detail.findViewById(R.id.rv_recycler_view_more_from_artist);
        // The test waits until more than one related story is listed before tapping one.
        TestHost.waitFor(() -> related.getAdapter().getItemCount() > 1);
        tap(related, "Vũ Động Càn Khôn");
        // Tapping a related story reloads this same detail activity with s09 rather than opening a
        // new one.
        TestHost.waitFor(() -> "s09".equals(detail.story.getStoryId()));
        assertEquals("Vũ Động Càn Khôn", text(detail, R.id.txt_title));

        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        // Share starts a chooser that wraps the send intent; the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Vũ Động Càn Khôn", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("truyện huyền huyễn"));
    }

    @Test
    public void storyNamedByItsKeyOpensFromTheStart() {
        // The key "than-mo" is expected to open story s02.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("StoryNameK", "than-mo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The main screen opens the detail after a delay; idling 600 ms runs that start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StoryDetailActivity detail = TestHost.follow(main);
        TestHost.waitFor(() -> "s02".equals(detail.story.getStoryId()));
        assertEquals("Thần Mộ", text(detail, R.id.txt_title));
        assertEquals("Nhĩ Căn", text(detail, R.id.txt_artist));
    }

    @Test
    public void followAndUnfollowAreKeptByTheServerAndShownAfterTheSessionIsRefreshed() {
        MainActivity main = start("tieuyeu", "tieuyeu01");
        StoryDetailActivity detail = openStory(main, "Tham Hải Nguy Tình");
        TestHost.waitFor(() -> text(detail, R.id.tv_follow_story).equals("Theo dõi"));
        detail.findViewById(R.id.ll_follow_book).performClick();
        // The label flips right after the click, before the toast confirms the follow.
        assertEquals("Bỏ theo dõi", text(detail, R.id.tv_follow_story));
        TestHost.waitFor(() -> "Đã theo dõi truyện Tham Hải Nguy Tình.".equals(ShadowToast.getTextOfLatestToast()));
        // A new detail screen reads the follow state afresh, so "Bỏ theo dõi" shows that the
        // follow was kept.
        StoryDetailActivity again = openStory(main, "Tham Hải Nguy Tình");
        TestHost.waitFor(() -> text(again, R.id.tv_follow_story).equals("Bỏ theo dõi"));

        again.findViewById(R.id.ll_follow_book).performClick();
        TestHost.waitFor(() -> "Đã bỏ theo dõi truyện Tham Hải Nguy Tình.".equals(ShadowToast.getTextOfLatestToast()));
        // After the unfollow, tokens expire; the third screen must still load after a refresh and
        // show "Theo dõi".
        StubServer.expireTokens();
        StoryDetailActivity third = openStory(main, "Tham Hải Nguy Tình");
        // The progress bar going away marks the end of loading.
        TestHost.waitFor(() -> third.progressBar.getVisibility() == android.view.View.GONE);
        assertEquals("Theo dõi", text(third, R.id.tv_follow_story));
    }

    @Test
    public void guestsCannotFollowAndAnExpiredSessionIsRefreshedBeforeFollowing() {
        StoryDetailActivity guest = openStory(start(null, null), "Tham Hải Nguy Tình");
        guest.findViewById(R.id.ll_follow_book).performClick();
        // A guest's tap only shows the sign-in toast and leaves the label unchanged.
        assertEquals("Đăng nhập để theo dõi truyện", ShadowToast.getTextOfLatestToast());
        assertEquals("Theo dõi", text(guest, R.id.tv_follow_story));

        MainActivity main = start("tieuyeu", "tieuyeu01");
        StoryDetailActivity detail = openStory(main, "Tuyệt Thế Đường Môn");
        TestHost.waitFor(() -> detail.progressBar.getVisibility() == android.view.View.GONE);
        // Tokens expire after the screen has loaded, so the follow request is refused first; the
        // success toast shows it ran again after the refresh, and the second tap unfollows with
        // the new session.
        StubServer.expireTokens();
        detail.findViewById(R.id.ll_follow_book).performClick();
        TestHost.waitFor(() -> "Đã theo dõi truyện Tuyệt Thế Đường Môn.".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.ll_follow_book).performClick();
        TestHost.waitFor(() -> "Đã bỏ theo dõi truyện Tuyệt Thế Đường Môn.".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Drives the chapter reader under Robolectric against the stub server. Each test starts from the
 * main screen, opens a story and taps Read. It then follows the started ChapterDetailActivity and
 * waits for its chapter to load before clicking anything. The tests cover moving between chapters
 * with the video button and the hiding bars, liking, buying a VIP chapter with coins, and
 * reporting an error. Several tests expire the server's tokens partway through, so the request
 * that follows only succeeds if the session is refreshed.
 */
package com.alvilix.sieuhay.activity;

import static com.alvilix.sieuhay.activity.StoryTestSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import app.story.model.ChapterSummary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChapterReaderTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    /**
     * Taps the Read row on a story screen and follows the activity it started. It returns only
     * once the reader's chapter field is set, so callers can check the title and page without
     * racing the load.
     */
    static ChapterDetailActivity read(StoryDetailActivity detail) {
        detail.findViewById(R.id.ll_read).performClick();
        ChapterDetailActivity reader = TestHost.follow(detail);
        TestHost.waitFor(() -> reader.chapter != null);
        return reader;
    }

    /**
     * The reader's text is the HTML last passed to loadDataWithBaseURL on its WebView. The shadow
     * records that HTML, so tests check content by substring instead of by rendering.
     */
    static String page(ChapterDetailActivity reader) {
        return shadowOf(reader.webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Waits until the latest toast equals the text exactly. It is used where the toast follows a
     * server round trip, while toasts shown at once are asserted directly.
     */
    static void waitForToast(String text) {
        TestHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void readingGoesToTheNextAndPreviousChapter() {
        // start(null, null) opens the main screen with no credentials, the same guest path the
        // liking test uses before signing in.
        ChapterDetailActivity reader = read(openStory(start(null, null), "Lộc Đỉnh Ký"));
        assertEquals("Chương 1", reader.getSupportActionBar().getTitle());
        assertTrue(page(reader), page(reader).contains("Một thanh kiếm, một bầu rượu"));
        // On chapter 1 Previous only shows a toast and loads nothing, so the assertion needs no
        // wait.
        reader.findViewById(R.id.btn_prev_chapter).performClick();
        assertEquals("Đang đọc chương đầu tiên", ShadowToast.getTextOfLatestToast());
        reader.findViewById(R.id.btn_next_chapter).performClick();
        // Next loads asynchronously, so the test waits on the chapter title and only then reads
        // the page.
        TestHost.waitFor(() -> "Chương 2".equals(reader.chapter.getTitle()));
        assertTrue(page(reader).contains("chương 2"));
        // Chapter 2 has a video: its button plays it in place of the text.
        reader.videoButton.performClick();
        assertEquals("https://image.storysite.example/video/v1.mp4", shadowOf(reader.videoView).getVideoURIString());
        assertEquals(View.GONE, reader.webView.getVisibility());
        reader.findViewById(R.id.btn_prev_chapter).performClick();
        // Going back to chapter 1 must hide the buy and video buttons again, so they are set per
        // chapter and not carried over from chapter 2.
        TestHost.waitFor(() -> "Chương 1".equals(reader.chapter.getTitle()));
        assertEquals(View.GONE, reader.buyButton.getVisibility());
        assertEquals(View.GONE, reader.videoButton.getVisibility());
        // The bars give way while reading down and come back near the top.
        reader.webView.scrollTo(0, 300);
        assertEquals(View.GONE, reader.headerBar.getVisibility());
        assertEquals(View.GONE, reader.bottomBar.getVisibility());
        // Scrolling from 300 back to 100 counts as near the top, and both bars must return, not
        // only the header.
        reader.webView.scrollTo(0, 100);
        assertEquals(View.VISIBLE, reader.headerBar.getVisibility());
        assertEquals(View.VISIBLE, reader.bottomBar.getVisibility());
    }

    @Test
    public void likingAChapterNeedsASignedInReaderAndCountsOnce() {
        ChapterDetailActivity guest = read(openStory(start(null, null), "Thần Mộ"));
        // The guest's tap is refused with a toast straight away, so it is asserted without
        // waiting.
        guest.findViewById(R.id.ll_like).performClick();
        assertEquals("Đăng nhập để thích chương", ShadowToast.getTextOfLatestToast());

        ChapterDetailActivity reader = read(openStory(start("tieuyeu", "tieuyeu01"), "Thần Mộ"));
        // The count is read from the reader, not fixed, because likes stay on the stub server.
        int before = reader.likeCount;
        reader.findViewById(R.id.ll_like).performClick();
        waitForToast("Cảm ơn bạn đã thích Thần Mộ Chương 1.");
        assertEquals(String.valueOf(before + 1), text(reader, R.id.tv_like_count));
        // A new reader for the same account reloads the chapter from the server. liked is then
        // true and the count is still before + 1, so the like was stored once and reopening adds
        // nothing.
        ChapterDetailActivity again = read(openStory(start("tieuyeu", "tieuyeu01"), "Thần Mộ"));
        assertTrue(again.liked);
        assertEquals(before + 1, again.likeCount);
    }

    @Test
    public void vipChapterIsLockedUntilItIsBoughtWithCoins() {
        StoryDetailActivity detail = openStory(start("tieuyeu", "tieuyeu01"), "Vũ Động Càn Khôn");
        detail.findViewById(R.id.ll_open_chapter_list).performClick();
        // The list is built with its own controller rather than followed, so it can later be
        // stopped and restarted as if the reader had covered it.
        ActivityController<ChapterListActivity> controller = Robolectric.buildActivity(ChapterListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        ChapterListActivity list = controller.get();
        TestHost.waitFor(() -> list.chapters != null);
        // The first screen of the list: chapter 1, read on to chapter 30, the first VIP one.
        RecyclerView rv = list.findViewById(R.id.rv_recycler_chapter_list);
        // Robolectric does not lay out views by itself. Measuring at 480x400 and laying out binds
        // the first rows, so child 0 exists to be clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 400);
        rv.getChildAt(0).performClick();
        controller.pause().stop();
        ChapterDetailActivity reader = TestHost.follow(list);
        // Next is pressed from chapter 1 through chapter 29, each checked as unlocked; the last
        // press lands on chapter 30.
        for (int k = 1; k < 30; k++) {
            String title = "Chương " + k;
            TestHost.waitFor(() -> reader.chapter != null && title.equals(reader.chapter.getTitle()));
            assertFalse(reader.isLocked);
            reader.findViewById(R.id.btn_next_chapter).performClick();
        }
        TestHost.waitFor(() -> "Chương 30".equals(reader.chapter.getTitle()));
        assertTrue(reader.isLocked);
        assertEquals(View.VISIBLE, reader.buyButton.getVisibility());
        assertFalse(page(reader).contains("(Vũ Động Càn Khôn, chương 30)"));

        reader.buyButton.performClick();
        // The buy button is enabled again when the attempt ends, which signals that the
        // not-enough-coins toast can be read.
        TestHost.waitFor(() -> reader.buyButton.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Bạn không đủ tiên linh thạch"));
        assertTrue(reader.isLocked);

        // Coins are set on the stub server and the tokens expired, so the second purchase goes
        // through a session refresh before it succeeds.
        StubServer.setCoins("tieuyeu", 2, 0);
        StubServer.expireTokens();
        reader.buyButton.performClick();
        waitForToast("Mua chương thành công.");
        assertFalse(reader.isLocked);
        assertEquals(View.GONE, reader.buyButton.getVisibility());
        assertTrue(page(reader).contains("(Vũ Động Càn Khôn, chương 30)"));

        // Back in the list, the chapter shows as bought, and paging on lists every chapter once.
        controller.restart().resume();
        TestHost.waitFor(() -> !list.loading);
        assertEquals(R.drawable.ic_unlock, lockIcon(row(rv, "Chương 30")));
        TestHost.waitFor(() -> !list.loading);
        // The wait below ends only when loading is over and page is -1.
        layout(rv); // the whole list on screen: the last page is asked for

        TestHost.waitFor(() -> !list.loading && list.page == -1);
        // Exactly one row for chapter 33 is required, so a page loaded twice would show up as a
        // duplicate.
        assertEquals(1, rows(list, "Chương 33"));
    }

    /**
     * Counts the ChapterSummary items whose name matches; items of other types in chapters are
     * skipped.
     */
    static int rows(ChapterListActivity list, String name) {
        int n = 0;
        for (Object item : list.chapters) {
            n += item instanceof ChapterSummary && name.equals(((ChapterSummary) item).getName()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the resource id the row's lock drawable was created from, read through its shadow,
     * so it compares directly with R.drawable ids.
     */
    static int lockIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_lock)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anErrorInAChapterIsReportedAfterTheSessionIsRefreshed() {
        ChapterDetailActivity reader = read(openStory(start("tieuyeu", "tieuyeu01"), "Tiếu Ngạo Giang Hồ"));
        reader.findViewById(R.id.btn_report_error).performClick();
        PostReportChapterErrorActivity report = TestHost.follow(reader);
        EditText content = report.findViewById(R.id.et_content_post);
        content.setText("sai");
        report.findViewById(R.id.bt_post_comment).performClick();
        // A report that is too short is refused locally with a toast, and the activity stays open.
        assertEquals("Tối thiểu 5 ký tự", ShadowToast.getTextOfLatestToast());
        content.setText("Chương này bị lặp đoạn cuối.");
        // Tokens expire just before the valid report, so the post succeeds only if the session is
        // refreshed and the request sent again.
        StubServer.expireTokens();
        report.findViewById(R.id.bt_post_comment).performClick();
        waitForToast("Cảm ơn bạn đã báo lỗi, chúng tôi sẽ sửa sớm.");
        assertTrue(report.isFinishing());
    }
}

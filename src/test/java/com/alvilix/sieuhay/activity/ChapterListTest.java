/*
 * Tests the chapter list opened from a story's detail screen, against StubServer's stories. It
 * covers paging in blocks of 30 while scrolling, and ending the paging. It also covers searching
 * by name, reloading, and reversing the order. Rows show a lock on VIP chapters, and a block of
 * recently read chapters appears above the full list. Story opening and row lookup come from
 * StoryTestSteps. name reads both kinds of adapter item: a ChapterSummary chapter, or a TextItem
 * header.
 */
package com.alvilix.sieuhay.activity;

import static com.alvilix.sieuhay.activity.StoryTestSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;
import com.google.gson.Gson;

import app.story.model.BaseModel;
import app.story.model.ChapterListResponse3;
import app.story.model.ChapterSummary;
import app.story.model.TextItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    static ChapterListActivity openList(MainActivity main, String story) {
        StoryDetailActivity detail = openStory(main, story);
        detail.findViewById(R.id.ll_open_chapter_list).performClick();
        ChapterListActivity list = TestHost.follow(detail);
        // The list is ready once its chapters are set. Tests read the first page right after this.
        TestHost.waitFor(() -> list.chapters != null);
        return list;
    }

    static String name(ChapterListActivity list, int position) {
        BaseModel item = list.adapter.chapters.get(position);
        // Any item that is not a ChapterSummary is cast to TextItem. A third item type would throw
        // here.
        return item instanceof ChapterSummary ? ((ChapterSummary) item).getName() : ((TextItem) item).text;
    }

    @Test
    public void chaptersComeInPagesOfThirtyWhileScrolling() {
        ChapterListActivity list = openList(start(null, null), "Đấu Phá Thương Khung");
        assertEquals(30, list.chapters.size());
        assertEquals("Chương 1", name(list, 0));
        RecyclerView rv = list.findViewById(R.id.rv_recycler_chapter_list);
        // For this 62-chapter story, pages arrive as 30 + 30 + 2. Each pass scrolls to the last
        // row and nudges 10 pixels to trigger the next page, then waits for the new size and for
        // loading to end.
        for (int expected : new int[] {60, 62}) {
            rv.scrollToPosition(list.chapters.size() - 1);
            rv.scrollBy(0, 10);
            TestHost.waitFor(() -> list.chapters.size() == expected && !list.loading);
        }
        // One more nudge after the short last page asks again, and the list finds no more pages
        // (page becomes -1). The count stays at 62.
        rv.scrollBy(0, 10);
        TestHost.waitFor(() -> list.page == -1);
        assertEquals(62, list.adapter.getItemCount());
        assertEquals("Chương 62", name(list, 61));
    }

    @Test
    public void aLaterPageWithBoughtIdsButNoChapterListEndsPaging() {
        ChapterListActivity list = openList(start(null, null), "Đấu Phá Thương Khung");
        ChapterListResponse3 page = new Gson().fromJson("{\"data\":{\"listmua\":\"5\"}}", ChapterListResponse3.class);
        // The reply is applied directly, without the network. Because it holds a bought-ids value
        // but no chapter list, paging is marked finished and the 30 rows already shown stay
        // unchanged.
        ChapterListActivity.applyChapterResponse(list, page, list.story.getStoryId(), 0, 2, 30, false);
        assertEquals(-1, list.page);
        assertEquals(30, list.adapter.getItemCount());
    }

    @Test
    public void searchFiltersByNameReloadShowsAllAndSortReverses() {
        ChapterListActivity list = openList(start(null, null), "Đấu Phá Thương Khung");
        SearchView search = list.findViewById(R.id.search_view);
        // The first query causes the whole list to be loaded, which is why the test waits for all
        // 62 chapters.
        search.setQuery("chương 6", false);
        TestHost.waitFor(() -> list.chapters.size() == 62);
        search.setQuery("chương 61", false);
        // The lower-case query matches "Chương 61" alone, so the filter is expected to ignore
        // case.
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("Chương 61", name(list, 0));
        list.findViewById(R.id.ib_back).performClick();
        TestHost.waitFor(() -> list.adapter.getItemCount() == 62);

        ChapterListActivity other = openList(start(null, null), "Lộc Đỉnh Ký");
        other.findViewById(R.id.ib_sort).performClick();
        // The first sort tap waits for a load before the order is reversed. The second tap is
        // checked at once, so reversing back must happen in place.
        TestHost.waitFor(() -> !other.loading);
        assertEquals("Chương 12", name(other, 0));
        other.findViewById(R.id.ib_sort).performClick();
        assertEquals("Chương 1", name(other, 0));
    }

    @Test
    public void vipChaptersShowALockAndReadChaptersAreMarked() {
        StoryDetailActivity detail = openStory(start(null, null), "Quốc Vương Vạn Tuế");
        detail.findViewById(R.id.ll_open_chapter_list).performClick();
        // The list is built through its own controller so its lifecycle can be driven. It is
        // paused and stopped while the reader runs, then restarted, as Android would do.
        ActivityController<ChapterListActivity> controller = Robolectric.buildActivity(ChapterListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        ChapterListActivity list = controller.get();
        TestHost.waitFor(() -> list.chapters != null);
        RecyclerView rv = list.findViewById(R.id.rv_recycler_chapter_list);
        tap(rv, "Chương 3");
        // In this story, chapter 14 is free and chapter 15 is the first with a lock.
        assertEquals(View.GONE, row(rv, "Chương 14").findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.VISIBLE, row(rv, "Chương 15").findViewById(R.id.img_lock).getVisibility());

        controller.pause().stop();
        ChapterDetailActivity reader = TestHost.follow(list);
        TestHost.waitFor(() -> reader.chapter != null);
        reader.findViewById(R.id.btn_next_chapter).performClick();
        TestHost.waitFor(() -> "Chương 4".equals(reader.chapter.getTitle()));
        // On coming back, the list rebuilds its leading block: a header, the chapters read (4 then
        // 3), then a second header before the full list from chapter 1.
        controller.restart().resume();
        assertEquals("Chương mới nhất đã đọc", name(list, 0));
        assertEquals("Chương 4", name(list, 1));
        assertEquals("Chương 3", name(list, 2));
        assertEquals("Toàn bộ chương", name(list, 3));
        assertEquals("Chương 1", name(list, 4));
        // A list whose leading header block ends early, with no second header, is replaced whole.
        list.adapter.updateChapters(new ArrayList<>(list.adapter.chapters.subList(0, 3)), list.sectionItems, false);
        assertEquals(list.sectionItems, list.adapter.chapters);
    }
}

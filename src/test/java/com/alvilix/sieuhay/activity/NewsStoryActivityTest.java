/*
 * Drives the news list from the main screen through paging to its end and into one item's detail,
 * then reopens the list to check that the item's view count went up. scrollToEnd gives the scroll
 * view fixed bounds and scrolls to the bottom of its content, which the test uses to trigger the
 * next page. Each step waits on the activity's own fields (adapter items, loading flag, page)
 * before asserting, not right after the click or scroll.
 */
package com.alvilix.sieuhay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsStoryActivityTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    /** The reader scrolls the list to its end. */
    private static void scrollToEnd(NewsStoryActivity news) {
        // Exact 1000x1500 specs plus layout give the scroll view real bounds; the scroll offset
        // asked for is the child's whole measured height, which is at least its bottom edge.
        news.scrollView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        news.scrollView.layout(0, 0, 1000, 1500);
        news.scrollView.scrollTo(0, news.scrollView.getChildAt(0).getMeasuredHeight());
    }

    @Test
    public void newsListPagesAndOpensAnItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tin_tuc).performClick();
        NewsStoryActivity news = TestHost.follow(main);
        TestHost.waitFor(() -> news.adapter.items != null);
        // itemCount counts the footer row too: 30 stories plus one footer gives 31.
        assertEquals(30 + 1, news.adapter.itemCount); // a page and the footer

        scrollToEnd(news);
        TestHost.waitFor(() -> !news.loading && news.newsList.size() > 30);
        // The second page brings the list to 34 stories, with the footer still shown, so 35.
        assertEquals(34 + 1, news.adapter.itemCount);
        scrollToEnd(news); // the next page is empty: paging stops, the footer goes
        TestHost.waitFor(() -> news.page == -1);
        // With page at -1 the footer is removed, leaving exactly the 34 stories.
        assertEquals(34, news.adapter.itemCount);
        // A further scroll after paging has stopped must not start another load.
        scrollToEnd(news);
        assertFalse(news.loading);

        View first = RankingTableActivityTest.row(news.recyclerView, 0);
        assertEquals("Mẹo đọc truyện số 23", RankingTableActivityTest.text(first, R.id.tv_text));
        // The view count is read before opening the item, so the reopened list can be compared
        // with it plus one.
        int views = Integer.parseInt(RankingTableActivityTest.text(first, R.id.tv_views));
        first.findViewById(R.id.card_view).performClick();
        NewsStoryDetailActivity item = TestHost.follow(news);
        TestHost.waitFor(() -> item.newsStory != null);
        assertEquals("Mẹo đọc truyện số 23", item.getSupportActionBar().getTitle());
        assertTrue(shadowOf(item.webView).getLastLoadDataWithBaseURL().data
                .contains("<body><p>Nội dung chi tiết của tin số 23: mẹo đọc truyện.</p></body>"));

        // Building a new activity from the same intent loads the list again, so its first row
        // shows the view counted by opening the item.
        NewsStoryActivity again = Robolectric.buildActivity(NewsStoryActivity.class, news.getIntent()).setup().get();
        TestHost.waitFor(() -> again.adapter.items != null);
        assertEquals(String.valueOf(views + 1), RankingTableActivityTest.text(RankingTableActivityTest.row(again.recyclerView, 0), R.id.tv_views));
    }
}

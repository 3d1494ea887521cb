/*
 * Opens each ranking table from the library tab and checks its leaders, the trophy shown instead
 * of a number for top rows and the number from the fourth row on, then scrolls one table to see
 * that recycled rows drop the trophy. text and row are package-level helpers that other tests here
 * also use, such as NewsStoryActivityTest. row forces a measure and a 1000x4000 layout before
 * every lookup, so rows exist without the screen ever being drawn.
 */
package com.alvilix.sieuhay.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankingTableActivityTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    /**
     * Reads the text of a view found by id within a row; it throws ClassCastException if that view
     * is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * measure(0, 0) passes unspecified specs, and the tall 4000-pixel layout binds enough rows for
     * index 3 to exist; getChildAt returns null when fewer rows are laid out.
     */
    static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(i);
    }

    @Test
    public void eachRankingTableFromTheLibraryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_xep_hang).performClick();
        RankingListActivity kinds = TestHost.follow(main);
        // Each entry holds the screen title, the first row's name, the ending of the first row's
        // figure and the second row's name, in the order the kinds list shows them.
        String[][] expected = {
                {"Top Cường Giả", "kiemkhach", "Hóa Thần - 16000 kinh nghiệm", "vipreader"},
                {"Top Truyện", "Đấu Phá Thương Khung", "lượt xem", "Nguyên Tôn"},
                {"Top Danh Nhân", "kiemkhach", "600 cống hiến", "vipreader"}};
        for (int k = 0; k < 3; k++) {
            assertEquals(expected[k][0], text(row(kinds.recyclerView, k), R.id.tv_name));
            // Clicking ll_main of row k opens the table for that kind, which follow then returns.
            row(kinds.recyclerView, k).findViewById(R.id.ll_main).performClick();
            RankingTableActivity table = TestHost.follow(kinds);
            assertEquals(expected[k][0], table.getSupportActionBar().getTitle());
            TestHost.waitFor(() -> table.adapter.items != null);
            View first = row(table.recyclerView, 0);
            assertEquals(expected[k][1], text(first, R.id.tv_text_name));
            assertTrue(text(first, R.id.tv_number_of_ranking).endsWith(expected[k][2]));
            assertEquals(View.GONE, first.findViewById(R.id.tv_order_of_ranking).getVisibility()); // a trophy instead
            assertEquals(expected[k][3], text(row(table.recyclerView, 1), R.id.tv_text_name));
            View fourth = row(table.recyclerView, 3);
            // From the fourth row on, the ordinal is shown as text: index 3 reads "4" and is
            // visible.
            assertEquals("4", text(fourth, R.id.tv_order_of_ranking));
            assertEquals(View.VISIBLE, fourth.findViewById(R.id.tv_order_of_ranking).getVisibility());
        }
    }

    @Test
    public void rowsScrolledIntoViewShowTheirNumberWithoutATrophy() {
        // The intent carries type 1, which the test treats as the top stories table.
        Intent topStories = new Intent(RuntimeEnvironment.getApplication(), RankingTableActivity.class).putExtra("type", 1);
        RankingTableActivity table = Robolectric.buildActivity(RankingTableActivity.class, topStories).setup().get();
        TestHost.waitFor(() -> table.adapter.items != null);
        RecyclerView list = table.recyclerView;
        // A 300-pixel-high viewport holds only a few rows, so scrolling down makes the views of
        // the first rows get reused for later positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Each pass lays the list out again and scrolls 60 pixels; after 30 passes (1800 pixels)
        // the last visible row is expected to be number 12.
        for (int i = 0; i < 30; i++) { // the reader scrolls down; rows of the top three are reused
            list.layout(0, 0, 1000, 300);
            list.scrollBy(0, 60);
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("12", text(last, R.id.tv_order_of_ranking));
        // No visible row may still hold a trophy drawable; a reused top-three view that kept its
        // image would fail here.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull(((ImageView) list.getChildAt(i).findViewById(R.id.iv_order_of_ranking)).getDrawable());
        }
    }
}

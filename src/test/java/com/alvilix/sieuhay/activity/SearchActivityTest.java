/*
 * Runs searches on the search screen opened from the main menu: one that finds and opens a story
 * and is then offered again as a suggestion, one too short to send and one empty. setUp clicks the
 * menu item and keeps the started intent, so each test builds SearchActivity as the menu would.
 * search types the query and fires the done action, the path a keyboard's done key takes.
 */
package com.alvilix.sieuhay.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The intent started by the main menu's search item, reused to build every SearchActivity.
     */
    private Intent open;

    @Before
    public void setUp() {
        TestHost.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The assertion stops the test if the menu click was not handled, before the started
        // intent is read.
        assertTrue(shadowOf(main).clickMenuItem(R.id.search));
        open = shadowOf(main).getNextStartedActivity();
    }

    private static void search(SearchActivity search, String query) {
        search.searchBox.setText(query);
        search.searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void resultOpensStoryAndQueryIsOfferedAgain() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, open).setup();
        SearchActivity search = controller.get();
        search(search, "dau pha");
        // "dau pha" is expected to give two matches, with "Đấu Phá Thương Khung" (story s08) as
        // the first row.
        TestHost.waitFor(() -> search.adapter.itemCount == 2);
        RecyclerView list = search.recyclerView;
        // Measure and a 1000x2000 layout bind the rows, so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals("Đấu Phá Thương Khung", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());

        row.findViewById(R.id.rlt_card_view).performClick();
        StoryDetailActivity story = TestHost.follow(search);
        assertEquals("s08", story.getIntent().getStringExtra("StoryId"));
        TextView title = story.findViewById(R.id.txt_title);
        TestHost.waitFor(() -> "Đấu Phá Thương Khung".contentEquals(title.getText()));

        // The first screen is destroyed before a new one is built, so the suggestion list must
        // come from stored history: exactly one entry, "dau pha".
        controller.pause().stop().destroy();
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        assertEquals(1, again.searchBox.getAdapter().getCount());
        assertEquals("dau pha", again.searchBox.getAdapter().getItem(0));
    }

    @Test
    public void shortQueryIsRefusedAndEmptyQueryFindsNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // Before any search the suggestions are the built-in keywords, with "one piece" at index
        // 4.
        assertEquals("one piece", search.searchBox.getAdapter().getItem(4)); // built-in keywords, no history yet
        search(search, "ab");
        // A two-letter query sets the shortness error on the box and never shows the progress bar.
        assertEquals(search.getString(R.string.error_invalid_key_search_shortness), search.searchBox.getError().toString());
        assertEquals(View.GONE, search.progressBar.getVisibility());

        // An empty query is still sent: results arrive, a toast reports nothing found for the
        // empty term, nothing enters the history and the adapter holds one row.
        search(search, "");
        TestHost.waitFor(() -> search.searchResults != null);
        assertEquals("Không tìm thấy ''", ShadowToast.getTextOfLatestToast());
        assertTrue(search.searchHistory.isEmpty());
        assertEquals(1, search.adapter.itemCount);
    }
}

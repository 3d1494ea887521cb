/*
 * Robolectric tests of BookCategoryActivity, whose CategoryFragment sits in
 * R.id.frameLayout_replacing and is fetched by list(). openCategories waits for
 * MainActivity.categoryList, taps the home screen's category menu, follows the started screen and
 * waits for the first page. settle waits for the fragment's loading flag to clear after each
 * filter, order, scroll or popup action. The tests cover status and order filters against
 * StubServer data, carrying those choices and the grid layout to the next screen, paging at the
 * end of the list, switching category from the popup, and opening a story.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.story.model.BaseModel;
import app.story.model.Category;
import app.story.model.Story;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;
import com.alvilix.sieuhay.activity.BookCategoryActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The category list (BookCategoryActivity with CategoryFragment), opened from the library tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps "Thể loại" on the home screen and waits for the first page. */
    private BookCategoryActivity openCategories() {
        LibraryFragment home = LibraryTabTest.home(main);
        // The tap waits until the category list has loaded, because the popup test later compares
        // its size with the popup adapter.
        TestHost.waitFor(() -> MainActivity.categoryList != null);
        home.categoryMenuLayout.performClick();
        BookCategoryActivity screen = TestHost.follow(main);
        // stories stays null until the first response, and loading is true while a request is out,
        // so both are checked.
        TestHost.waitFor(() -> list(screen).stories != null && !list(screen).loading);
        return screen;
    }

    private static CategoryFragment list(BookCategoryActivity screen) {
        return (CategoryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout_replacing);
    }

    private static void settle(CategoryFragment list) {
        TestHost.waitFor(() -> !list.loading);
    }

    @Test
    public void filterAndOrderAreAppliedAndKeptForTheNextScreen() {
        BookCategoryActivity screen = openCategories();
        CategoryFragment list = list(screen);
        assertEquals("Thể loại", screen.getSupportActionBar().getTitle());
        list.btnStatusCompleted.performClick();
        settle(list);
        list.btnOrderByViews.performClick();
        settle(list);
        assertEquals(6, list.stories.size());
        // Starting from Integer.MAX_VALUE lets the first story pass. After that, each story may
        // have no more views than the one before, which makes the order descending; each must also
        // have getFull() equal to 1.
        int views = Integer.MAX_VALUE;
        for (BaseModel m : list.stories) {
            Story s = (Story) m;
            assertEquals(1, s.getFull());
            assertTrue(s.getViews() <= views);
            views = s.getViews();
        }
        assertEquals("Đấu Phá Thương Khung", ((Story) list.stories.get(0)).getStoryName());
        // The next category screen starts with the same choices.
        CategoryFragment again = list(openCategories());
        // The new screen starts with statusFilter 2 for completed and orderFilter 1 for views, and
        // it loads the same six stories.
        assertEquals(2, again.statusFilter);
        assertEquals(1, again.orderFilter);
        assertEquals(6, again.stories.size());
        // A status changed there is taken up, list and all, when the first list shows again.
        again.btnStatusAll.performClick();
        settle(again);
        // setUserVisibleHint(true) makes the first fragment take up the status chosen on the
        // second screen: filter 0 and all twelve stories.
        list.setUserVisibleHint(true);
        settle(list);
        assertEquals(0, list.statusFilter);
        assertEquals(12, list.stories.size());
    }

    @Test
    public void moreButtonsOpenTheirGenreAndTheNewestStories() {
        LibraryFragment home = LibraryTabTest.home(main);
        home.moreCategoryButton2.performClick();
        BookCategoryActivity screen = TestHost.follow(main);
        CategoryFragment list = list(screen);
        TestHost.waitFor(() -> list.stories != null && !list.loading);
        assertEquals(home.categoryName2, screen.getSupportActionBar().getTitle());
        // When the screen is opened from a genre's more button, the order row is hidden and only
        // that genre's four stories appear.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_categoryOrder).getVisibility());
        assertEquals(4, list.stories.size());
        for (BaseModel m : list.stories) {
            assertTrue(((Story) m).getStoryName().matches("Nguyên Tôn|Đấu Phá Thương Khung|Vũ Động Càn Khôn|Tuyệt Thế Đường Môn"));
        }
        home.moreNewStoriesButton.performClick();
        screen = TestHost.follow(main);
        CategoryFragment newest = list(screen);
        TestHost.waitFor(() -> newest.stories != null && !newest.loading);
        assertEquals("Truyện mới cập nhật", screen.getSupportActionBar().getTitle());
        assertEquals(12, newest.stories.size());
        assertEquals("Vũ Động Càn Khôn", ((Story) newest.stories.get(0)).getStoryName());
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPage() {
        CategoryFragment list = list(openCategories());
        list.btnStatusAll.performClick();
        settle(list);
        assertEquals(12, list.stories.size());
        // The adapter holds one row beyond the stories: 13 for 12 here, and 1 for 0 in the popup
        // test.
        assertEquals(13, list.adapter.getItemCount());
        // bottom is the content height minus the viewport height, the largest scroll offset. It
        // must be positive or the list could not be scrolled to its end.
        int bottom = list.scrollView.getChildAt(0).getMeasuredHeight() - list.scrollView.getHeight();
        assertTrue(bottom > 0);
        // The scroll is done in two steps so the last change runs from bottom-1 to bottom, letting
        // the scroll listener see the end reached and ask for page 2.
        list.scrollView.scrollTo(0, bottom - 1);
        list.scrollView.scrollTo(0, bottom);
        settle(list);
        // Page 2 came back empty: the twelve stay and paging ends.
        assertEquals(-1, list.page);
        assertEquals(12, list.stories.size());
        assertEquals(View.VISIBLE, list.scrollToTopButton.getVisibility());
    }

    @Test
    public void anotherCategoryFromThePopupReplacesTheList() {
        CategoryFragment list = list(openCategories());
        list.btnStatusAll.performClick();
        settle(list);
        ArrayList<Category> categories = MainActivity.categoryList;
        assertEquals(categories.size(), list.popupAdapter.getCount());
        list.categoryLayout.performClick();
        assertTrue(list.categoryPopup.isShowing());
        Category kiemHiep = categories.get(1);
        // The popup's row view for index 1 is built directly from popupAdapter and its title
        // clicked, which picks the second category as a tap in the popup would.
        list.popupAdapter.getView(1, null, list.categoryPopup.getListView()).findViewById(R.id.text_title).performClick();
        settle(list);
        assertEquals(kiemHiep.getName(), list.categoryNameText.getText().toString());
        assertEquals(2, list.stories.size());
        for (BaseModel m : list.stories) {
            assertTrue(((Story) m).getStoryName().matches("Lộc Đỉnh Ký|Tiếu Ngạo Giang Hồ"));
        }
        // Both are completed: the ongoing filter empties the list.
        list.btnStatusOpening.performClick();
        settle(list);
        assertEquals(0, list.stories.size());
        // Even with no stories the adapter reports one item, the extra row.
        assertEquals(1, list.adapter.getItemCount());
    }

    @Test
    public void gridToggleIsKeptAndATapOpensTheStory() {
        BookCategoryActivity screen = openCategories();
        CategoryFragment list = list(screen);
        assertTrue(list.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_category_grid_or_table));
        assertTrue(list.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        // The grid choice is kept in MainActivity.settings.autoScroll, and the next screen reads
        // it and opens as a grid.
        assertTrue(MainActivity.settings.autoScroll);
        BookCategoryActivity second = openCategories();
        CategoryFragment again = list(second);
        assertTrue(again.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        RecyclerView grid = again.recyclerView;
        TestHost.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.card_view).performClick();
        // The story was opened from the second screen, so that screen's shadow holds the intent,
        // which carries the first grid story's id as StoryId.
        Intent intent = shadowOf(second).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(((Story) again.stories.get(0)).getStoryId(), intent.getStringExtra("StoryId"));
    }
}

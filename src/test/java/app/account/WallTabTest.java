/*
 * Checks the wall tab's two pages: general comments on page 0 and reviews on page 1, each loaded
 * page by page from StubServer. wall() opens the tab, moves its ViewPager to a page and returns
 * that page's child fragment once its view exists. The tests then read rows through row() and
 * text(), which scroll a row into place before returning it. A comment's answer button gives a
 * toast while signed out and starts PostCommentActivity after TestHost.signIn.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.story.model.Comment;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PostCommentActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The wall tab: the general comments and the reviews, each paged from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WallTabTest {

    private MainActivity main;

    @Before
    public void setUp() {
        StubServer.stop();
        TestHost.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the wall tab on the given page and returns that page's fragment once it shows. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T wall(int page) {
        main.findViewById(R.id.navigation_wall).performClick();
        // Reuses LibraryTabTest.tab to read the fragment that fills the main container.
        TestHost.waitFor(() -> LibraryTabTest.tab(main) instanceof WallFragment && LibraryTabTest.tab(main).getView() != null);
        Fragment wall = LibraryTabTest.tab(main);
        ((ViewPager) wall.getView().findViewById(R.id.viewpager)).setCurrentItem(page);
        // A one-element array lets the polling lambda store the fragment it finds, since a lambda
        // cannot assign a local variable.
        Fragment[] found = new Fragment[1];
        TestHost.waitFor(() -> {
            for (Fragment f : wall.getChildFragmentManager().getFragments()) {
                // The pager can hold fragments for more than one page, so the right one is picked
                // by its "position" argument and must also have a view.
                if (f.getArguments().getInt("position") == page && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        // The cast is unchecked, so the caller's declared type must match the page:
        // CommentsFragment for 0 and ReviewFragment for 1.
        return (T) found[0];
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int row) {
        // Rows off screen have no view holder, so the list is scrolled first and the test waits
        // until the holder is bound.
        list.scrollToPosition(row);
        TestHost.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    @Test
    public void commentsArePagedAndAnsweringNeedsSignIn() {
        CommentsFragment comments = wall(0);
        RecyclerView list = comments.recyclerView;
        TestHost.waitFor(() -> comments.stories != null && !comments.loading);
        // The first page brings ten comments.
        assertEquals(10, comments.stories.size());
        assertEquals("kiemkhach", text(list, 0, R.id.tv_name));
        assertEquals("Quốc Vương Vạn Tuế", text(list, 0, R.id.tv_story_name));
        // The comment body is shown in a WebView. The HTML it loaded is read from the shadow's
        // last loadDataWithBaseURL call.
        String html = shadowOf((WebView) row(list, 0).findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<body>" + ((Comment) comments.stories.get(0)).getContent() + "</body>"));
        row(list, 0).findViewById(R.id.tv_answer).performClick();
        // While nobody is signed in, the answer button only shows this toast and starts nothing.
        assertEquals("Đăng nhập để viết trả lời.", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.tv_story_name).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s11", intent.getStringExtra("StoryId"));

        TestHost.signIn(main, "docgia2", "matkhau456");
        // An answer to a reply goes under the reply's parent.
        row(list, 3).findViewById(R.id.tv_answer).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s08", intent.getStringExtra("postId"));
        assertEquals("c06", intent.getStringExtra("parentId"));
        assertEquals("2", intent.getStringExtra("commentType"));
        // Scrolling to the end asks for page 2, which is empty: the ten stay and paging ends.
        row(list, 9);
        // page becomes -1 once a page comes back empty, and the list stays at ten comments.
        TestHost.waitFor(() -> comments.page == -1 && !comments.loading);
        assertEquals(10, comments.stories.size());
    }

    @Test
    public void reviewsArePagedAndOpenTheirStory() {
        ReviewFragment reviews = wall(1);
        RecyclerView list = reviews.recyclerView;
        // Reviews are waited on until paging has ended, so items holds every review, six in all.
        TestHost.waitFor(() -> reviews.page == -1 && !reviews.loading);
        assertEquals(6, reviews.items.size());
        assertEquals("docgia2", text(list, 0, R.id.tv_user_name));
        assertEquals("Vũ Động Càn Khôn", text(list, 0, R.id.tv_story_name));
        // text() has just scrolled to row 0, so getChildAt(0) is that row's view.
        list.getChildAt(0).findViewById(R.id.tv_story_name).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s09", intent.getStringExtra("StoryId"));
    }
}

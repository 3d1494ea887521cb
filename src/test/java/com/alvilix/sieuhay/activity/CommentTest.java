/*
 * Exercises story comments and ratings under Robolectric. The comment list is opened through its
 * own ActivityController so it can be stopped while PostCommentActivity covers it and then
 * restarted to reload. The post helper types the text, waits for the eight emoticons, appends the
 * first one, posts, and waits for the list to reload. The tests then check order, reply links and
 * the rules that refuse a post. Posted comments and ratings stay on the stub server, so the server
 * is restarted after each test.
 */
package com.alvilix.sieuhay.activity;

import static com.alvilix.sieuhay.activity.StoryTestSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import app.story.model.Comment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    /** The comments and ratings posted here would show on every list of the latest ones: the seed comes back. */
    @After
    public void tearDown() {
        StubServer.stop();
        StubServer.start();
    }

    /**
     * Taps Comment on a story screen and builds the started CommentListActivity. It returns the
     * controller rather than the activity, so callers can stop and restart the list. It returns
     * only once comments is loaded.
     */
    static ActivityController<CommentListActivity> comments(StoryDetailActivity detail) {
        detail.findViewById(R.id.ll_comment).performClick();
        ActivityController<CommentListActivity> controller = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        TestHost.waitFor(() -> controller.get().comments != null);
        return controller;
    }

    static String content(CommentListActivity list, int position) {
        // Items in comments are plain objects; the item at the given position must be a Comment2
        // or the cast fails.
        return ((Comment2) list.comments.get(position)).getContent();
    }

    /** Writes the text with the first emoticon of the grid after it, and posts it. */
    static void post(ActivityController<CommentListActivity> list, String text) {
        // The composer is followed first and only then is the list paused and stopped, as Android
        // does when a new activity covers it.
        PostCommentActivity post = TestHost.follow(list.get());
        list.pause().stop();
        RecyclerView emoticons = post.findViewById(R.id.rv_recycler_view);
        // The emoticon grid fills asynchronously. Eight items is the full set, and tapping earlier
        // could find no child to click.
        TestHost.waitFor(() -> emoticons.getAdapter().getItemCount() == 8);
        ((EditText) post.findViewById(R.id.et_content_post)).setText(text);
        // The grid is laid out so that child 0 exists. The tapped emoticon's img tag is appended
        // straight after the typed text, which is why callers end their text with a space.
        layout(emoticons);
        emoticons.getChildAt(0).findViewById(R.id.iv_image).performClick();
        post.findViewById(R.id.bt_post_comment).performClick();
        TestHost.waitFor(post::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Đã đăng lên"));
        // Restarting the list reloads it, and waiting on loading makes the new comment visible to
        // the assertions.
        list.restart().resume();
        TestHost.waitFor(() -> !list.get().loading);
    }

    @Test
    public void storyCommentsListRepliesAfterTheirComment() {
        CommentListActivity list = comments(openStory(start(null, null), "Nguyên Tôn")).get();
        assertEquals("Bình luận: Nguyên Tôn", list.getSupportActionBar().getTitle());
        // The expected order puts each reply straight after the comment it answers: positions 1
        // and 2 form one pair and positions 3 and 4 another.
        assertEquals("Mình đọc lần thứ hai rồi.", content(list, 0));
        assertEquals("Chương mới khi nào có vậy mọi người?", content(list, 1));
        assertEquals("Cuối tuần nhé bạn.", content(list, 2));
        assertEquals("Truyện hay quá, mong tác giả ra chương nhanh :haha:", content(list, 3));
        assertEquals("Đồng ý, nhân vật chính rất cuốn.", content(list, 4));
        layout(list.rv_recycler_view);
        // Reply on the third row is refused for a guest with a toast, and no composer opens.
        list.rv_recycler_view.getChildAt(2).findViewById(R.id.tv_answer).performClick();
        assertEquals("Đăng nhập để bình luận", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentAndReplyWithAnEmoticonArePostedAcrossAnExpiredSession() {
        ActivityController<CommentListActivity> controller = comments(openStory(start("tieuyeu", "tieuyeu01"), "Tuyệt Thế Đường Môn"));
        CommentListActivity list = controller.get();
        // Selecting the new-topic item starts the composer that post then follows.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.new_topic));
        post(controller, "Truyện rất đáng đọc ");
        String emoticon = "<img src='https://admin.storyreader.example/Pictures/Emo/emo1.png'/>";
        assertEquals("Truyện rất đáng đọc " + emoticon, content(list, 0));
        Comment2 mine = (Comment2) list.comments.get(0);

        layout(list.rv_recycler_view);
        // Reply is tapped on the first row, which holds the comment just posted. The tokens then
        // expire, so the reply's post must refresh the session.
        list.rv_recycler_view.getChildAt(0).findViewById(R.id.tv_answer).performClick();
        StubServer.expireTokens();
        post(controller, "Đồng ý với bạn ");
        // The reply sits at position 1, right after its parent, and carries the parent's id.
        assertEquals(mine.getId(), ((Comment2) list.comments.get(1)).getParentId());
        assertEquals("Đồng ý với bạn " + emoticon, content(list, 1));
    }

    @Test
    public void commentsOfFewerThanFiveLettersOrMoreThanFourEmoticonsAreRefused() {
        ActivityController<CommentListActivity> controller = comments(openStory(start("tieuyeu", "tieuyeu01"), "Tuyệt Thế Đường Môn"));
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.new_topic));
        PostCommentActivity post = TestHost.follow(controller.get());
        EditText text = post.findViewById(R.id.et_content_post);
        text.setText("hay");
        post.findViewById(R.id.bt_post_comment).performClick();
        assertEquals("Tối thiểu 5 ký tự", ShadowToast.getTextOfLatestToast());
        // The test waits for all eight emoticons before the next check, which counts codes such as
        // :haha: in the text.
        TestHost.waitFor(() -> post.emotions.size() == 8);
        // The text is long enough but has five codes, so only the limit of four emoticons can
        // refuse it.
        text.setText(":haha: :hihi: :khoc: :gian: :yeu:");
        post.findViewById(R.id.bt_post_comment).performClick();
        assertEquals("Tối đa 4 emo", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void ratingAStoryIsCountedOnItsPageEvenAfterTheSessionExpired() {
        StoryDetailActivity guest = openStory(start(null, null), "Sam Sam Đến Đây Ăn Nè");
        guest.findViewById(R.id.ll_rating).performClick();
        assertEquals("Đăng nhập để đánh giá truyện", ShadowToast.getTextOfLatestToast());

        MainActivity main = start("tieuyeu", "tieuyeu01");
        StoryDetailActivity detail = openStory(main, "Sam Sam Đến Đây Ăn Nè");
        // The count is read only after the progress bar is gone, once the story screen has loaded.
        TestHost.waitFor(() -> detail.progressBar.getVisibility() == android.view.View.GONE);
        // before is taken from the screen, so the test holds whatever count is already seeded.
        int before = Integer.parseInt(text(detail, R.id.tv_number_of_rating));
        detail.findViewById(R.id.ll_rating).performClick();
        PostRatingActivity rating = TestHost.follow(detail);
        // The fourth star is tapped, and the toast after posting must name four stars.
        rating.findViewById(R.id.iv_star_story_4).performClick();
        ((EditText) rating.findViewById(R.id.et_rating_post)).setText("Dễ thương, nhẹ nhàng.");
        // Tokens expire while the composer is open, so the post must go through a session refresh.
        StubServer.expireTokens();
        rating.findViewById(R.id.bt_post_rating).performClick();
        TestHost.waitFor(rating::isFinishing);
        assertEquals("Bạn đã đánh giá truyện 4 sao.", ShadowToast.getTextOfLatestToast());
        // A new story screen from the same main activity reloads the count, which must be one
        // higher.
        StoryDetailActivity again = openStory(main, "Sam Sam Đến Đây Ăn Nè");
        TestHost.waitFor(() -> again.progressBar.getVisibility() == android.view.View.GONE);
        assertEquals(String.valueOf(before + 1), text(again, R.id.tv_number_of_rating));
    }
}

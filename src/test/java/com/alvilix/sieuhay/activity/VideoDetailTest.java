/*
 * Two Robolectric tests of video pages. The first, signed out, goes from the library tab to the
 * category screen, chooses the first category whose type is 1 in the popup, opens a video, and
 * checks the page's HTML, the player's address and that the progress overlay hides once the player
 * reports its first frame. The second fixes the local hour by changing the JVM's default time
 * zone, checks StoryPageParser's relative posted times, and restores the zone afterwards.
 */
package com.alvilix.sieuhay.activity;

import static com.alvilix.sieuhay.activity.StoryTestSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import app.account.CategoryFragment;
import app.account.LibraryFragment;
import app.story.util.StoryPageParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.jsoup.Jsoup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void aVideoOfTheVideoCategoryPlaysOnItsPage() {
        MainActivity main = start(null, null);
        // The static categoryList is awaited too: the video category is looked up by its index in
        // it below.
        TestHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LibraryFragment
                && MainActivity.categoryList != null);
        ((LibraryFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).categoryMenuLayout.performClick();
        BookCategoryActivity screen = TestHost.follow(main);
        CategoryFragment list = (CategoryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout_replacing);
        TestHost.waitFor(() -> list.stories != null && !list.loading);
        int video = 0;
        // Takes the first category of type 1; the popup's rows are taken to follow categoryList's
        // order, and with no such category get throws IndexOutOfBoundsException.
        while (MainActivity.categoryList.get(video).getCategoryType() != 1) {
            video++;
        }
        list.categoryLayout.performClick();
        // The row is built directly from the popup adapter with no recycled view, and its title
        // view clicked, so the choice happens without the popup's list being laid out.
        list.popupAdapter.getView(video, null, list.categoryPopup.getListView()).findViewById(R.id.text_title).performClick();
        TestHost.waitFor(() -> !list.loading);
        assertEquals("Video", list.categoryNameText.getText().toString());
        tap(list.recyclerView, "Giới thiệu Nguyên Tôn");

        VideoDetailActivity page = TestHost.follow(screen);
        TestHost.waitFor(() -> page.videoContainer != null);
        assertEquals(View.VISIBLE, page.progressOverlay.getVisibility());
        String html = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Giới thiệu Nguyên Tôn") && html.contains("Video giới thiệu ngắn về truyện Nguyên Tôn."));
        VideoView player = (VideoView) ((LinearLayout) page.findViewById(R.id.llVideoView)).getChildAt(0);
        assertEquals("https://image.storysite.example/video/v1.mp4", shadowOf(player).getVideoURIString());
        // The player shows its first frame: the overlay goes.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(player, "mOnInfoListener");
        // No video decodes under Robolectric, so the test calls the listener itself, with a null
        // player, as a start of rendering.
        info.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, page.progressOverlay.getVisibility());
    }

    @Test
    public void postedTimeIsToldRelativeToNow() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now two in the afternoon, so noon today was two hours ago.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        // (38 - hour) % 24 is the offset that puts local time at 14: GMT hour 5 gives GMT+09:00
        // and 5 + 9 = 14; GMT hour 20 gives GMT+18:00 and 20 + 18 = 38, which is 14 the next day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (38 - hour) % 24)));
        try {
            SimpleDateFormat posted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            Calendar noon = Calendar.getInstance();
            // Only the hour changes; minutes and seconds stay those of now, so this time is
            // exactly two hours ago.
            noon.set(Calendar.HOUR_OF_DAY, 12);
            StoryPageParser parser = new StoryPageParser();
            String page = "<div class=\"videodesc\"><div class=\"period\">Đăng vào " + posted.format(noon.getTime()) + "</div></div>";
            assertEquals("2 giờ trước", parser.parseStoryDetail(Jsoup.parse(page)).getDateCreated());
            noon.add(Calendar.DAY_OF_MONTH, -7); // the same weekday, a week earlier
            String weekEarlier = posted.format(noon.getTime());
            assertEquals("Lúc " + weekEarlier, parser.toRelativeTime(weekEarlier));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

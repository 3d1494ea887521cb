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
        TestHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LibraryFragment
                && MainActivity.categoryList != null);
        ((LibraryFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).categoryMenuLayout.performClick();
        BookCategoryActivity screen = TestHost.follow(main);
        CategoryFragment list = (CategoryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout_replacing);
        TestHost.waitFor(() -> list.stories != null && !list.loading);
        int video = 0;
        while (MainActivity.categoryList.get(video).getCategoryType() != 1) {
            video++;
        }
        list.categoryLayout.performClick();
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
        info.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, page.progressOverlay.getVisibility());
    }
}

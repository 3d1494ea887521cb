/*
 * Click handler for the reader's video button. It flips ChapterDetailActivity.showVideo and shows
 * either the chapter's video or its text, and does nothing before a chapter has loaded.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;

public class VideoToggleClickListener implements View.OnClickListener{
    private final ChapterDetailActivity activity;
    public VideoToggleClickListener(ChapterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(this.activity.chapter != null) {
            // Toggle between the video and the text content of the chapter
            this.activity.showVideo = !this.activity.showVideo;
            // The video plays only when the flag is now true and the URL is non-empty; every other
            // case renders the text, which also stops playback.
            if(this.activity.showVideo && this.activity.chapter.getVideoUrl() != null && !this.activity.chapter.getVideoUrl().isEmpty()) {
                ChapterDetailActivity.playVideo(this.activity, this.activity.chapter.getVideoUrl(), this.activity.chapter.getPostDate());
            } else {
                ChapterDetailActivity.showContent(this.activity, this.activity.chapter.getContent());
            }
        }
    }
}

/*
 * Media info listener that hides the loading overlay on the video detail screen once the first
 * video frame renders.
 */
package app.listener;

import android.media.MediaPlayer;
import android.view.View;

import com.alvilix.sieuhay.activity.VideoDetailActivity;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {

    public final VideoDetailActivity activity;

    public VideoInfoListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer media, int code, int extra) {
        if (code == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            activity.progressOverlay.setVisibility(View.GONE);
        }
        // Returning false leaves the info event marked as unhandled.
        return false;
    }
}

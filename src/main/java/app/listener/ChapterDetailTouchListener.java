/*
 * Tracks how long a finger stays down on the chapter reader, so ChapterDetailScrollListener can
 * tell a held drag from a quick tap.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;

import java.util.Calendar;

public class ChapterDetailTouchListener implements View.OnTouchListener {
    public final ChapterDetailActivity activity;

    public ChapterDetailTouchListener(ChapterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ChapterDetailActivity.setLastTouchTime(activity, Calendar.getInstance().getTimeInMillis());
                break;
            case MotionEvent.ACTION_UP:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // For example, down at 1000 ms and up at 1250 ms gives 250 > 100, so touch pending
                // becomes true. Up at 1080 ms falls through and clears it.
                if (currentTime - ChapterDetailActivity.getLastTouchTime(activity) > 100) { // 100ms
                    ChapterDetailActivity.setTouchPending(activity, true);
                    return false;
                }
                break;
            default:
                return false;
        }

        // Reached on ACTION_DOWN and on a quick release. Moves and other actions leave the flag
        // unchanged.
        ChapterDetailActivity.setTouchPending(activity, false);
        // Returning false never consumes the event, so the WebView keeps handling it.
        return false;
    }
}

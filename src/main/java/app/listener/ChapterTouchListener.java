/*
 * Times each press on the chapter view and records on the activity, through its loading flag,
 * whether the press was held longer than 100 ms. ChapterScrollListener reads that flag on upward
 * scrolls. It never consumes the event.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.alvilix.sieuhay.activity.ChapterLocalDetailActivity;

import java.util.Calendar;

public class ChapterTouchListener implements View.OnTouchListener {

    public final ChapterLocalDetailActivity activity;

    public ChapterTouchListener(ChapterLocalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press start time is kept on the activity for the release to compare against.
                ChapterLocalDetailActivity.setLastUpdate(activity, Calendar.getInstance().getTimeInMillis());
                break;
            case MotionEvent.ACTION_UP:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // A press over 100 ms sets loading true; a shorter one, such as 80 ms, falls
                // through and sets it false.
                if (currentTime - ChapterLocalDetailActivity.getLastUpdate(activity) > 100) {
                    ChapterLocalDetailActivity.setLoading(activity, true);
                    return  false;
                }
                break;
            default:
                return false;
        }
        ChapterLocalDetailActivity.setLoading(activity, false);
        return false;
    }
}

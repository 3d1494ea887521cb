/*
 * Forwards every click on the view it is attached to to ChapterDetailActivity.handleClick, passing
 * along the activity it was built with.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;

public class ChapterDetailClickListener implements View.OnClickListener {
    public final ChapterDetailActivity activity;

    public ChapterDetailClickListener(ChapterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChapterDetailActivity.handleClick(activity);
    }
}

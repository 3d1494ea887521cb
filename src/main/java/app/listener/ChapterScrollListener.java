/*
 * Shows or hides the reader's bottom settings bar and toolbar as the chapter web view scrolls,
 * always switching both together. controlsHidden records the last state set, true while the
 * controls are shown and false while they are gone, so each branch acts only on a change.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterLocalDetailActivity;
import com.alvilix.sieuhay.views.ObservableWebView;

public class ChapterScrollListener implements ObservableWebView.OnScrollChangedCallback {

    public final ChapterLocalDetailActivity activity;
    public boolean controlsHidden;

    public ChapterScrollListener(ChapterLocalDetailActivity activity) {
        this.activity = activity;
        // Starting true means the first qualifying downward scroll hides the controls.
        this.controlsHidden = true;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Near the top, under 200 pixels, the controls come back.
        if (!controlsHidden && y < 200) {
                controlsHidden = true;
                activity.ll_bottom_setting.setVisibility(View.VISIBLE);
                activity.toolbar.setVisibility(View.VISIBLE);
        } else if (!controlsHidden && ChapterLocalDetailActivity.isLoading(activity) && y < oldY) {
            controlsHidden = true;
            activity.ll_bottom_setting.setVisibility(View.VISIBLE);
            activity.toolbar.setVisibility(View.VISIBLE);
        } else if (controlsHidden && y > oldY && y > 200 && y < activity.observableWebView.getContentHeight() + 500) {
            controlsHidden = false;
            activity.ll_bottom_setting.setVisibility(View.GONE);
            activity.toolbar.setVisibility(View.GONE);
        } else if (!controlsHidden && y > activity.observableWebView.getContentHeight() + 500) {
            controlsHidden = true;
            activity.ll_bottom_setting.setVisibility(View.VISIBLE);
            activity.toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOverScrolled(boolean clampedY) {
        // A vertically clamped over-scroll shows the controls if they are gone.
        if (!controlsHidden && clampedY) {
            controlsHidden = true;
            activity.ll_bottom_setting.setVisibility(View.VISIBLE);
            activity.toolbar.setVisibility(View.VISIBLE);
        }
    }
}

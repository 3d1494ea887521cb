/*
 * Shows or hides the chapter reader's header, bottom and comment bars and its floating button as
 * the WebView scrolls. atBottom records whether the bars are shown; it starts true, and every
 * branch updates it together with the views. Branches are tested in order and only the first match
 * runs. The thresholds are 200 near the top, the content height plus 500 as the end, and 5000 as a
 * scroll cap for some chapter statuses.
 */
package app.listener;

import android.util.Log;
import android.view.View;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.views.ObservableWebView;

public class ChapterDetailScrollListener implements ObservableWebView.OnScrollChangedCallback {
    public boolean atBottom;
    public final ChapterDetailActivity activity;

    public ChapterDetailScrollListener(ChapterDetailActivity activity) {
        this.activity = activity;
        atBottom = true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Within 200 of the top, hidden bars come back. Elsewhere, an upward scroll brings them
        // back only while ChapterDetailActivity reports a touch pending.
        if (!atBottom && t < 200) {
            atBottom = true;
            activity.headerBar.setVisibility(View.VISIBLE);
            activity.floatingButton.setVisibility(View.GONE);
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.commentBar.setVisibility(View.VISIBLE);
        } else if (!atBottom && ChapterDetailActivity.isTouchPending(activity) && t < oldt) {
            atBottom = true;
            activity.headerBar.setVisibility(View.VISIBLE);
            activity.floatingButton.setVisibility(View.GONE);
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.commentBar.setVisibility(View.VISIBLE);
        } else if (atBottom && t > oldt && t > 200 && t < activity.webView.getContentHeight() + 500) {
            atBottom = false;
            activity.headerBar.setVisibility(View.GONE);
            activity.floatingButton.setVisibility(View.GONE);
            activity.bottomBar.setVisibility(View.GONE);
            activity.commentBar.setVisibility(View.GONE);
        } else if (!activity.autoScrollDisabled && t > 5000 && activity.chapter != null && (activity.chapter.getStatus() == 4
                || activity.chapter.getStatus() == 5 || activity.chapter.getStatus() == 6)) {
            // If auto scroll is not disabled and the chapter status is 4, 5 or 6, scrolling past
            // 5000 is pulled back to 5000. The floating button, bottom and comment bars are then
            // shown, and the header stays hidden.
            activity.webView.scrollTo(l, 5000);
            atBottom = true;
            activity.headerBar.setVisibility(View.GONE);
            activity.floatingButton.setVisibility(View.VISIBLE);
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.commentBar.setVisibility(View.VISIBLE);
        } else if (!atBottom && t > activity.webView.getContentHeight() + 500) {
            Log.d("_dev_log_ : ",
                    String.format("Webview y : %d, content height : %d", t,
                            activity.webView.getContentHeight()));
            atBottom = true;
            activity.headerBar.setVisibility(View.VISIBLE);
            activity.floatingButton.setVisibility(View.GONE);
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.commentBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOverScrolled(boolean clampedY) {
        // clampedY means the WebView hit a vertical scroll edge, which also restores hidden bars.
        if (!atBottom && clampedY) {
            atBottom = true;
            activity.headerBar.setVisibility(View.VISIBLE);
            activity.floatingButton.setVisibility(View.GONE);
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.commentBar.setVisibility(View.VISIBLE);
        }
    }
}

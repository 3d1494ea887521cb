/*
 * Next button on the welcome pager. It either moves to a later page or leaves for the home screen.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.WelcomeActivity;

public class WelcomeNextListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public WelcomeNextListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The position from offsetPosition(activity, 1) is compared with the number of layouts.
        // With 3 layouts, a position of 1 or 2 moves the pager there, while 3 or more hides the
        // button and launches home.
        int next = WelcomeActivity.offsetPosition(activity, 1);
        if (next < WelcomeActivity.getLayouts(activity).length) {
            WelcomeActivity.getViewPager(activity).setCurrentItem(next);
        } else {
            WelcomeActivity.getNextButton(activity).setVisibility(View.GONE);
            WelcomeActivity.launchHome(activity);
        }
    }
}

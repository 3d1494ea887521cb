/*
 * Skip button on the welcome pager. It goes straight to launchHome without moving through the
 * remaining pages or hiding the next button.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.WelcomeActivity;

public class WelcomeSkipListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public WelcomeSkipListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WelcomeActivity.launchHome(activity);
    }
}

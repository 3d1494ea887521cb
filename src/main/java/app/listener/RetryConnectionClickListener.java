/*
 * Retry button handler for the main screen. It rechecks connectivity, stores the result in a
 * static flag visible across the app, and refreshes MainActivity's data only when a network is
 * available.
 */
package app.listener;

import android.view.View;

import app.story.util.AppFlags;
import app.story.util.AppUtils;

import com.alvilix.sieuhay.activity.MainActivity;

public class RetryConnectionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RetryConnectionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The result of AppUtils.isNetworkAvailable is stored in the shared AppFlags.enabled, and data refreshes only when
        // it is true.
        AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
        if (AppFlags.enabled) {
            // With no network nothing else happens, and the button can simply be tapped again.
            MainActivity.refreshData(activity);
        }
    }
}

/*
 * On each timer run, posts a SplashTickTask to the UI thread, because Timer runs its tasks on a
 * background thread.
 */
package app.listener;

import com.alvilix.sieuhay.activity.SplashActivity;

import java.util.TimerTask;

public class SplashTimerTask extends TimerTask {
    public final SplashActivity activity;

    public SplashTimerTask(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SplashTickTask(this));
    }
}

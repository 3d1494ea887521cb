package app.listener;

import com.alvilix.sieuhay.activity.SplashActivity;

public class SplashTickTask implements Runnable {
    public final SplashTimerTask timerTask;

    public SplashTickTask(SplashTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // While the countdown is zero or more, each tick shows the decremented value. Once it is
        // below zero, the tick navigates to main and stops the timer.
        if (SplashActivity.getCountdownSeconds(timerTask.activity) >= 0) {
            timerTask.activity.countdownText.setText(String.format("%d", SplashActivity.decrementCountdown(timerTask.activity)));
        } else {
            SplashActivity.forwardNavigateToMain(timerTask.activity, timerTask.activity.storyName, timerTask.activity.type, -1);
            if (SplashActivity.getTimer(timerTask.activity) != null) {
                SplashActivity.getTimer(timerTask.activity).cancel();
                // purge drops the cancelled tasks from the timer's queue.
                SplashActivity.getTimer(timerTask.activity).purge();
            }
        }
    }
}

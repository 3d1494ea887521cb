package app.listener;

import com.alvilix.sieuhay.activity.SplashActivity;

public class SplashTickTask implements Runnable {
    public final SplashTimerTask timerTask;

    public SplashTickTask(SplashTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // While the countdown is zero or more, each tick shows it and counts down by one. Once it is
        // below zero, the tick navigates to main and stops the timer.
        if (timerTask.activity.countDown >= 0) {
            timerTask.activity.tvCountSeconds.setText(String.format("%d", timerTask.activity.countDown--));
        } else {
            timerTask.activity.navigateToMain(timerTask.activity.title, timerTask.activity.type, -1);
            if (timerTask.activity.timer != null) {
                timerTask.activity.timer.cancel();
                // purge drops the cancelled tasks from the timer's queue.
                timerTask.activity.timer.purge();
            }
        }
    }
}

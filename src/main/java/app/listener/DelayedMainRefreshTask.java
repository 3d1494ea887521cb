package app.listener;

import com.alvilix.sieuhay.activity.MainActivity;

public class DelayedMainRefreshTask implements Runnable
{
    public final MainUiPoster mainRunner;

    public DelayedMainRefreshTask(MainUiPoster mainRunner)
    {
        super();
        this.mainRunner = mainRunner;
    }

    @Override
    public void run()
    {
        // Runs on the UI thread; passes 500L to loadPreferences.
        MainActivity.loadPreferences(mainRunner.activity, 500L);
    }
}

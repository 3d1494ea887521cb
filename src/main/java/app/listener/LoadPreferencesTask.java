/*
 * A Runnable posted by PreferencesLoader. It reads the activity from that loader and calls
 * MainActivity.loadPreferences with a fixed 500 ms delay.
 */
package app.listener;

import com.alvilix.sieuhay.activity.MainActivity;

public class LoadPreferencesTask implements Runnable
{
    /**
     * Only its activity field is read, and only when run() executes.
     */
    public final PreferencesLoader loader;

    public LoadPreferencesTask(PreferencesLoader loader)
    {
        super();
        this.loader = loader;
    }

    @Override
    public void run()
    {
        // Runs on the UI thread; 500 ms is the delay before a story named by the intent opens.
        MainActivity.loadPreferences(loader.activity, 500L);
    }
}

/*
 * A Runnable that wraps itself in a LoadPreferencesTask and posts it to MainActivity's UI thread,
 * where the task reads this loader's activity.
 */
package app.listener;

import com.alvilix.sieuhay.activity.MainActivity;

public class PreferencesLoader implements Runnable
{
    public final MainActivity activity;

    public PreferencesLoader(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Moves to the UI thread, so this may be run from any thread.
        activity.runOnUiThread(new LoadPreferencesTask(this));
    }
}

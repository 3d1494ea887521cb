/*
 * Runnable that starts the given activity class from MainActivity, adding activity.storyName under
 * the "StoryNameK" extra when the name is not empty.
 */
package app.listener;

import android.content.Intent;

import com.alvilix.sieuhay.activity.MainActivity;

public class StoryNameLaunchTask implements Runnable {
    public final MainActivity activity;
    public final Class targetActivity;

    public StoryNameLaunchTask(MainActivity activity, Class targetActivity) {
        this.activity = activity;
        this.targetActivity = targetActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, targetActivity);
        // A null or empty name launches the target without the extra, so the target must handle
        // the missing key.
        if (activity.storyName != null && !activity.storyName.isEmpty()) {
            intent.putExtra("StoryNameK", activity.storyName);
        }

        activity.startActivity(intent);
    }
}

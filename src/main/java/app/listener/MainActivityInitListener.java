/*
 * Runs when a Play services task completes. On success it makes sure a subscriptions triple
 * exists, sets its first slot to a fixed string and saves it.
 */
package app.listener;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainActivityInitListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final MainActivity activity;

    public MainActivityInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // A failed task leaves the stored subscriptions untouched.
        if(task.isSuccessful()) {
            // An empty triple is created when none exists so that the next read cannot return
            // null.
            if (MainActivity.getSubscriptions(activity) == null) {
                MainActivity.setSubscriptions(activity, new StringTriple());
            }
            StringTriple triple = MainActivity.getSubscriptions(activity);
            triple.first = "truyensieuhay_app_all";

            MainActivity.saveSubscriptions(activity, MainActivity.getSubscriptions(activity));
        }
    }
}

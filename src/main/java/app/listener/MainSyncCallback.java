/*
 * Completion listener for a Play services task whose success clears the second field of the main
 * activity's subscription triple and persists it.
 */
package app.listener;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainSyncCallback implements com.google.android.gms.tasks.OnCompleteListener<Void> {

    public final MainActivity activity;

    public MainSyncCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * When task.isSuccessful() is true, clears the subscriptions' second field and saves the triple.
     */
    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        if (task.isSuccessful()) {
            // Creates an empty triple first so the field write below cannot hit null.
            if (MainActivity.getSubscriptions(activity) == null) {
                MainActivity.setSubscriptions(activity, new StringTriple());
            }
            // An empty string, not null, marks the field as cleared.
            MainActivity.getSubscriptions(activity).second = "";
            MainActivity.saveSubscriptions(activity, MainActivity.getSubscriptions(activity));
        }
    }
}

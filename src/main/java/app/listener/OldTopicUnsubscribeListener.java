/*
 * Completion listener for a Google Play services Task. Once the task succeeds, it blanks the
 * second value of the triple it was given and saves that triple through
 * MainActivity.saveSubscriptions.
 */
package app.listener;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class OldTopicUnsubscribeListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {

    public final MainActivity activity;
    public final StringTriple data;

    public OldTopicUnsubscribeListener(MainActivity activity, StringTriple data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Clears and saves the triple given at construction, not the activity's stored one. Null data
     * is skipped.
     */
    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        if (task.isSuccessful() && data != null) {
            // An empty string, not null, is what gets saved. A failed task leaves the triple as it
            // was.
            data.second = "";
            MainActivity.saveSubscriptions(activity, data);
        }
    }
}

package app.listener;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainActivityTextCallback implements com.google.android.gms.tasks.OnCompleteListener<Void> {

    public final MainActivity activity;
    public final String text;

    public MainActivityTextCallback(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * When task.isSuccessful() is true, saves text as the subscriptions' second field, creating the triple
     * first if it is null.
     */
    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        if (task.isSuccessful()) {
            if (MainActivity.getSubscriptions(activity) == null) {
                MainActivity.setSubscriptions(activity, new StringTriple());
            }
            MainActivity.getSubscriptions(activity).second = text;
            MainActivity.saveSubscriptions(activity, MainActivity.getSubscriptions(activity));
        }
    }
}

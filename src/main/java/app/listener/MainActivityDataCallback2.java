package app.listener;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainActivityDataCallback2 implements com.google.android.gms.tasks.OnCompleteListener<Void> {

    public final MainActivity activity;
    public final StringTriple data;

    public MainActivityDataCallback2(MainActivity activity, StringTriple data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Clears and saves the triple given at construction, not the activity's stored one. Null data
     * is skipped.
     */
    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> g) {
        if (g.isSuccessful() && data != null) {
            data.second = "";
            MainActivity.saveSubscriptions(activity, data);
        }
    }
}

package app.listener;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainSyncCallback implements c.d.a.a.j.c_2<Void> {

    public final MainActivity activity;

    public MainSyncCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * When task.d() is true, clears the subscriptions' second field and saves the triple.
     */
    @Override
    public void a(c.d.a.a.j.g_2<Void> task) {
        if (task.d()) {
            // The triple is created on demand so the write below never hits null.
            if (MainActivity.getSubscriptions(activity) == null) {
                MainActivity.setSubscriptions(activity, new StringTriple());
            }
            MainActivity.getSubscriptions(activity).second = "";
            MainActivity.saveSubscriptions(activity, MainActivity.getSubscriptions(activity));
        }
    }
}

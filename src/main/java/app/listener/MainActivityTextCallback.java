package app.listener;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainActivityTextCallback implements c.d.a.a.j.c_2<Void> {

    public final MainActivity activity;
    public final String text;

    public MainActivityTextCallback(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * When task.d() is true, saves text as the subscriptions' second field, creating the triple
     * first if it is null.
     */
    @Override
    public void a(c.d.a.a.j.g_2<Void> task) {
        if (task.d()) {
            if (MainActivity.getSubscriptions(activity) == null) {
                MainActivity.setSubscriptions(activity, new StringTriple());
            }
            MainActivity.getSubscriptions(activity).second = text;
            MainActivity.saveSubscriptions(activity, MainActivity.getSubscriptions(activity));
        }
    }
}

package app.listener;

import android.content.Context;
import android.util.Log;

import com.alvilix.sieuhay.activity.MainActivity;

import app.story.model.StringTriple;

public class InstanceIdListener implements c.d.a.a.j.c_2<c.d.b.d.a_2>{
    private final MainActivity activity;
    public InstanceIdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.d.a.a.j.g_2<c.d.b.d.a_2> task) {
        if (!task.d()) {
            return;
        }
        // Get new Instance ID token
        String mToken = ((c.d.b.d.Y) task.b()).a;

        // Log without exposing the token
        Log.d("_app_log_:", "Instance ID firebase received");

        if(MainActivity.getSubscriptions(activity) == null) {
            MainActivity.setSubscriptions(activity, new StringTriple());
        }
        MainActivity.getSubscriptions(activity).third = mToken;

        MainActivity.saveSubscriptions((Context) activity, MainActivity.getSubscriptions(activity));
    }
}

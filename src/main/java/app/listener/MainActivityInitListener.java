package app.listener;

import android.content.Context;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainActivityInitListener implements c.d.a.a.j.c_2<Void> {
    public final MainActivity activity;

    public MainActivityInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.d.a.a.j.g_2<Void> task) {
        // Topic info is created lazily, then its first field is set and the whole triple is saved.
        if(task.d()) {
            if (MainActivity.getTopicInfo(activity) == null) {
                MainActivity.setTopicInfo(activity, new StringTriple());
            }
            StringTriple triple = MainActivity.getTopicInfo(activity);
            triple.first = "truyensieuhay_app_all";

            // The triple is read back through the getter, so whatever the activity now holds is
            // saved.
            MainActivity.saveTopicInfo((Context)activity, MainActivity.getTopicInfo(activity));
        }
    }
}

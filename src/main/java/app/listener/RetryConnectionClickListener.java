package app.listener;

import android.view.View;

import a.b.h.a.C;
import app.story.util.AppFlags;

import com.alvilix.sieuhay.activity.MainActivity;

public class RetryConnectionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RetryConnectionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The result of C.b is stored in the shared AppFlags.enabled, and data refreshes only when
        // it is true.
        AppFlags.enabled = C.b(activity);
        if (AppFlags.enabled) {
            MainActivity.refreshData(activity);
        }
    }
}

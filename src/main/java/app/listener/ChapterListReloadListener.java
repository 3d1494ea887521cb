/*
 * Reloads the chapter list through the activity's reload method whenever the attached view is
 * clicked.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterListActivity;

public class ChapterListReloadListener implements View.OnClickListener {
    public final ChapterListActivity activity;

    public ChapterListReloadListener(ChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}

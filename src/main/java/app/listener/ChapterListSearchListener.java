/*
 * Opens the chapter list's search field on click by expanding it from its icon, making it
 * focusable and giving it focus.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterListActivity;

public class ChapterListSearchListener implements View.OnClickListener {
    public final ChapterListActivity activity;

    public ChapterListSearchListener(ChapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchView.setIconified(false);
        activity.searchView.setFocusable(true);
        // Focus is requested last because a view that is not focusable cannot take focus.
        activity.searchView.requestFocusFromTouch();
    }
}

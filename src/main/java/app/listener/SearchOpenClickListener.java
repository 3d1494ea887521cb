/*
 * Click handler that opens the local chapter list's search box and gives it focus.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterListLocalActivity;

public class SearchOpenClickListener implements View.OnClickListener
{
    public final ChapterListLocalActivity activity;

    public SearchOpenClickListener(ChapterListLocalActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The view is expanded first. requestFocusFromTouch then takes focus even while the device
        // is in touch mode.
        activity.searchView.setIconified(false);
        activity.searchView.setFocusable(true);
        activity.searchView.requestFocusFromTouch();
    }
}

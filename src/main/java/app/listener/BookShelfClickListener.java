/*
 * Click handler that hides the activity's no-internet layout, sets the shared static
 * AppFlags.debug flag to true, and then switches the bottom navigation to the bookshelf item, so
 * that tab's selection handling runs as it would for a tap.
 */
package app.listener;

import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.MainActivity;

import app.story.util.AppFlags;

public class BookShelfClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BookShelfClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noInternetLayout.setVisibility(View.GONE);
        AppFlags.debug = true;
        activity.bottomNavigation.setSelectedItemId(R.id.navigation_book_shelf);
    }
}

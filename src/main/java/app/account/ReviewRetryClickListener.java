/*
 * Retry button for ReviewFragment's no-internet view. Each click re-checks the network into the
 * shared AppFlags.enabled and, only when connected, loads the first page of 30 reviews.
 */
package app.account;

import android.view.View;

import app.story.util.AppFlags;
import app.story.util.AppUtils;

public class ReviewRetryClickListener implements View.OnClickListener{

    public final ReviewFragment fragment;
    public final android.support.v4.app.FragmentActivity activity;

    public ReviewRetryClickListener(ReviewFragment fragment, android.support.v4.app.FragmentActivity activity){
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
        if (AppFlags.enabled) {
            ReviewFragment.loadPageOf(fragment, 1, 30);
        }
    }
}

/*
 * Retry-button handler for CommentsFragment's no-internet panel. It holds the fragment and its
 * activity, using the activity only for the network check. When the check passes it goes through
 * the static CommentsFragment.fetchPage, whose fetchData also hides the panel.
 */
package app.account;

import android.view.View;
import android.support.v4.app.FragmentActivity;

import app.story.util.AppFlags;
import app.story.util.AppUtils;

public class CommentsRetryClickListener implements View.OnClickListener {
    public final CommentsFragment fragment;
    public final FragmentActivity activity;

    public CommentsRetryClickListener(CommentsFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // AppFlags.enabled is recomputed on every tap. Page 1 with a limit of 30 is requested only
        // when it comes out true.
        AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
        if (AppFlags.enabled) {
            CommentsFragment.fetchPage(fragment, 1, 30);
        }
    }
}

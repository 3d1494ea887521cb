/*
 * Re-checks the network on click and writes the result to the shared AppFlags.enabled. Only when a
 * connection is available does it force a home data reload. With no connection the click changes
 * nothing visible.
 */
package app.account;

import android.view.View;
import android.support.v4.app.FragmentActivity;

import app.story.util.AppFlags;
import app.story.util.AppUtils;

public class RetryClickListener implements View.OnClickListener{
    public final LibraryFragment owner;
    public final FragmentActivity activity;

    public RetryClickListener(LibraryFragment owner, FragmentActivity activity){
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
        if (AppFlags.enabled) {
            LibraryFragment.reloadHomeData(owner, true);
        }
    }
}

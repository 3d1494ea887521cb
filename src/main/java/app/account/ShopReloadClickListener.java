/*
 * Retry handler for ShopFragment's no-internet layout. The activity is kept only for
 * AppUtils.isNetworkAvailable. A passing check goes through ShopFragment.startLoading, whose
 * loadReviews hides the layout and requests the items again.
 */
package app.account;

import android.view.View;

import app.story.util.AppFlags;
import app.story.util.AppUtils;

public class ShopReloadClickListener implements View.OnClickListener{

    public final ShopFragment fragment;
    public final android.support.v4.app.FragmentActivity activity;

    public ShopReloadClickListener(ShopFragment fragment, android.support.v4.app.FragmentActivity activity){
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Re-evaluate AppFlags.enabled on each tap. Reviews reload only when it comes back true.
        AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
        if (AppFlags.enabled) {
            ShopFragment.startLoading(fragment);
        }
    }
}

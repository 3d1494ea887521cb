/*
 * Retry handler that rechecks connectivity and stores the result in the shared AppFlags.enabled
 * flag. When the device is online and a user is signed in, it resets the FollowingFragment to page
 * 0 and reloads.
 */
package app.account;

import android.view.View;


import app.story.util.AppFlags;
import app.story.util.AppUtils;

import com.alvilix.sieuhay.activity.MainActivity;

public class NetworkReloadClickListener implements View.OnClickListener {
    public final FollowingFragment fragment;

    public NetworkReloadClickListener(FollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        boolean flag = AppUtils.isNetworkAvailable(fragment.getActivity());
        AppFlags.enabled = flag;
        if (AppFlags.enabled) {
            if (MainActivity.currentUser != null) {
                fragment.page = 0;

                // Page + 1 is passed, so page 1 is requested while the stored index stays 0.
                FollowingFragment.fetchStories(fragment, MainActivity.currentUser.getId(), fragment.page + 1, 1000, true);
            }
        }
    }

}

/*
 * Receives the reply to the home list request made by LibraryFragment. A reply of any status goes
 * to onHomeDataLoaded. A transport failure hides the progress overlay, logs the error and
 * re-checks the network into the shared AppFlags.enabled. With no connection it shows a toast.
 * Otherwise it shows the fetching-delay layout, but only if that layout exists.
 */
package app.account;

import android.view.View;
import android.widget.Toast;

import app.story.model.HomeResponse;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the home list request. forceReload is passed through unchanged to
 * LibraryFragment.onHomeDataLoaded.
 */
public class HomeCallback implements Callback<HomeResponse> {

    public final LibraryFragment owner;
    public final boolean forceReload;

    public HomeCallback(LibraryFragment owner, boolean forceReload){
        this.owner = owner;
        this.forceReload = forceReload;
    }

    @Override
    public void onFailure(Call<HomeResponse> call, Throwable t) {
        // The overlay is hidden before the activity null check, so it disappears even when the
        // fragment is detached.
        owner.progressOverlay.setVisibility(View.GONE);
        ViewUtils.logError(t, new StringBuilder().append("get from server fail! - "), "_app_log_debug_: ");
        android.support.v4.app.FragmentActivity activity = owner.getActivity();
        if (activity != null) {
            AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
            if (!AppFlags.enabled) {
                ViewUtils.showToast(activity, "Không có kết nối internet!", Toast.LENGTH_SHORT);
            } else {
                // The network is reachable, so the failure came from the server or the call. The
                // delay layout is shown instead of the no-connection toast.
                if (owner.fetchingDelayLayout != null) owner.fetchingDelayLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
        // body() is null on a non-2xx response, and onHomeDataLoaded receives it as is.
        LibraryFragment.onHomeDataLoaded(owner, response.body(), forceReload);
    }
}

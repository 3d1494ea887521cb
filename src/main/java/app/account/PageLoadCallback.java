/*
 * Retrofit callback for one FollowingFragment page request. It keeps the request's query, page,
 * limit and replace values so the response handler gets them together with the body. Any HTTP
 * response goes to FollowingFragment.applyFollowingResponse. A failed call logs the error,
 * refreshes the shared connectivity flag, clears the loading state and hides the progress bar.
 */
package app.account;

import android.view.View;
import android.widget.Toast;

import android.support.v4.app.FragmentActivity;

import app.story.model.DetailDataWrapper;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageLoadCallback implements Callback<DetailDataWrapper> {

    public final FollowingFragment fragment;
    public final String query;
    public final int page;
    public final int limit;
    public final boolean replace;

    public PageLoadCallback(FollowingFragment fragment, String query, int page, int limit, boolean replace) {
        this.fragment = fragment;
        this.query = query;
        this.page = page;
        this.limit = limit;
        this.replace = replace;
    }

    @Override
    public void onFailure(Call<DetailDataWrapper> call, Throwable t) {
        // Log error here since request failed
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_devuser_log_debug_: ");

        // A detached fragment returns a null activity, and then neither the flag nor the toast is
        // updated.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
            if (!AppFlags.enabled) {
                // The no-connection toast is shown only when the recheck finds the network down.
                ViewUtils.showToast(activity, "Không có kết nối internet!", Toast.LENGTH_SHORT);
            }
        }

        // Cleared so the scroll listener can request a page again.
        fragment.loading = false;

        if (FollowingFragment.getProgressBar(fragment) != null) {
            FollowingFragment.getProgressBar(fragment).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(Call<DetailDataWrapper> call, Response<DetailDataWrapper> response) {
        // Retrofit calls this for error statuses too, and then body() is null.
        FollowingFragment.applyFollowingResponse(this.fragment, response.body(), this.query, this.page, this.limit, this.replace);
    }
}

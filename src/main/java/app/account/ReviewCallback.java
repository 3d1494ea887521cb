/*
 * Receives the reply to ReviewFragment.loadPage. A reply of any status, with a null body on
 * non-2xx, goes to ReviewFragment.handleResponse. A transport failure clears the fragment's
 * loading flag, logs the error and refreshes the shared network flag.
 */
package app.account;

import android.widget.Toast;

import app.story.model.ReviewResponse;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewCallback implements Callback<ReviewResponse> {

    public final ReviewFragment owner;

    public ReviewCallback(ReviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<ReviewResponse> call, Throwable t) {
        // Clearing loading first lets ReviewScrollListener request the next page again after a
        // failure. Without it, paging would stay blocked for good.
        owner.loading = false;
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_app_log_debug_: ");
        android.support.v4.app.FragmentActivity activity = owner.getActivity();
        if (activity != null) {
            // Refresh AppFlags.enabled. The toast appears only when it is false and owner.getActivity() is
            // non-null.
            AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
            if (!AppFlags.enabled) {
                ViewUtils.showToast(activity, "Không có kết nối internet!", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
        ReviewFragment.handleResponse(owner, response.body());
    }
}

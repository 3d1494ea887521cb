/*
 * Handles the result of a comments request: a received response's body, which Retrofit leaves null
 * for an unsuccessful status, goes to CommentsFragment.handleResponse.
 */
package app.account;

import android.widget.Toast;

import app.story.model.CommentsResponse;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback implements Callback<CommentsResponse> {
    public final CommentsFragment fragment;

    public ResponseCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {

        CommentsFragment.handleResponse(fragment, response.body());
    }

    @Override
    public void onFailure(Call<CommentsResponse> call, Throwable t) {
        // Clearing loading lets the scroll handler request again after a failure.
        fragment.loading = false;
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_appdev_log_debug_: ");

        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        // getActivity() is null once the fragment is detached, so the network check and toast are
        // skipped then.
        if (activity != null) {
            // Stores the connectivity result in the shared AppFlags.enabled for other code to
            // read.
            AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
            if (!AppFlags.enabled) {
                ViewUtils.showToast(activity, "Không có kết nối internet!", Toast.LENGTH_SHORT);
            }
        }
    }
}

package app.account;

import android.widget.Toast;

import app.story.model.ArtifactListResponse;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.ui.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the ShopFragment list request. A null body is passed to applyReviews unchanged.
 */
public class ItemsCallback implements Callback<ArtifactListResponse> {

    public final ShopFragment owner;

    public ItemsCallback(ShopFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<ArtifactListResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_app_log_debug_: ");
        android.support.v4.app.FragmentActivity activity = owner.getActivity();
        if (activity != null) {
            // Refresh AppFlags.enabled on failure. Only a false value shows the toast, and nothing
            // is shown when owner.getActivity() returns null.
            AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
            if (!AppFlags.enabled) {
                ViewUtils.showToast(activity, "Không có kết nối internet!", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onResponse(Call<ArtifactListResponse> call, Response<ArtifactListResponse> response) {
        ShopFragment.applyReviews(owner, response.body());
    }
}

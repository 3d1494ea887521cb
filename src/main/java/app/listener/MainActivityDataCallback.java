/*
 * Retrofit callback for the category list request. A response hands its body to
 * MainActivity.storeCategories, and a failure is only logged.
 */
package app.listener;

import app.story.model.CategoryListResponse;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityDataCallback implements Callback<CategoryListResponse> {
    public final MainActivity activity;

    public MainActivityDataCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CategoryListResponse> call, Throwable t) {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_devuser_log_debug_: ");
    }

    @Override
    public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
        // Retrofit also calls onResponse for error HTTP statuses, and then body() is null, so that
        // null is what gets passed to storeCategories.
        MainActivity.storeCategories(activity, response.body());
    }
}

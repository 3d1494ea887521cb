/*
 * Retrofit callback for a page of story comments: the response body, which may be null, goes to
 * onCommentsLoaded and a failure is logged.
 */
package app.listener;

import app.story.model.CommentDataWrapper;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.activity.CommentListActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListCallback implements Callback<CommentDataWrapper> {

    public final CommentListActivity activity;

    public CommentListCallback(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CommentDataWrapper> call, Throwable t) {
        // Clearing the shared loading flag lets the endless scroll listener request the next page
        // again.
        activity.loading = false;
        String tag = "_appdev_log_debug_: ";
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), tag);
    }

    @Override
    public void onResponse(Call<CommentDataWrapper> call, Response<CommentDataWrapper> response) {
        CommentDataWrapper responseBody = response.body();
        CommentListActivity.onCommentsLoaded(activity, responseBody);
    }
}

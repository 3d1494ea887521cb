/*
 * Retrofit handler for a rating post. The activity decides what a reply means, while a transport
 * failure is only logged here.
 */
package app.listener;

import app.story.model.TextResponse2;
import app.ui.ViewUtils;
import com.alvilix.sieuhay.activity.PostRatingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for posting a rating. It carries the request values through to onRatingResponse.
 */
public class PostRatingCallback implements Callback<TextResponse2>
{
    public final int rating;
    public final boolean refresh;
    public final String userId, storyId, content;
    public final PostRatingActivity activity;

    public PostRatingCallback(PostRatingActivity activity, String userId, int rating, String content, String storyId, boolean refresh)
    {
        super();
        this.activity = activity;
        this.userId = userId;
        this.rating = rating;
        this.storyId = storyId;
        this.content = content;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(Call<TextResponse2> call, Throwable t)
    {
        // The activity is not told of a failure, so whatever progress state it shows stays as it
        // was.
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<TextResponse2> call, Response<TextResponse2> response)
    {
        // The body is null for an error status. The refresh flag given at construction is passed
        // through unchanged.
        activity.onRatingResponse(response.body(), userId, rating, content, storyId, refresh);
    }
}

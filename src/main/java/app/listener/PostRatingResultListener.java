/*
 * Boolean result handler. On true it posts the rating again for the current user, with the values
 * captured at construction and a final false flag. On false nothing happens.
 */
package app.listener;

import app.api.BooleanCallback;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PostRatingActivity;

public class PostRatingResultListener implements BooleanCallback
{
    public final int rating;
    public final String storyId;
    public final PostRatingActivity activity;
    public final String content;

    public PostRatingResultListener(PostRatingActivity activity, int rating, String content, String storyId)
    {
        super();
        this.activity = activity;
        this.rating = rating;
        this.storyId = storyId;
        this.content = content;
    }

    @Override
    public void onResult(boolean success)
    {
        // MainActivity.currentUser must be non-null here, since its id is read.
        if (success)
            activity.postRating(MainActivity.currentUser.getId(), rating, content, storyId, false);
    }
}

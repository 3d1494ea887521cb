/*
 * Click handler that sends a signed-in user to PostRatingActivity for the story shown on
 * StoryDetailActivity.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PostRatingActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

/**
 * Opens the rating screen for the shown story. Rating needs a signed-in user, so guests get a
 * toast instead.
 */
public class StoryDetailRatingClickListener implements View.OnClickListener {
    public final StoryDetailActivity activity;

    public StoryDetailRatingClickListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The sign-in check comes first, so a guest gets the toast even before the story has
        // loaded.
        if (MainActivity.currentUser == null) {
            activity.showToast("Đăng nhập để đánh giá truyện");
        } else if (activity.story != null && activity.story.getStoryId() != null && !activity.story.getStoryId().isEmpty()) {
            // Only the id travels to the rating screen; nothing else about the story is passed.
            Intent intent = new Intent(activity, PostRatingActivity.class);
            intent.putExtra("storyId", activity.story.getStoryId());
            activity.startActivity(intent);
        }
    }
}

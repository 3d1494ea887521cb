/*
 * Toggles whether the signed-in user follows the story shown on the detail screen. It flips the
 * activity's isFollowed flag and updates the icon, label, follower count and text colours at once.
 * It then sends the new state through followStory. A signed-out user only gets a toast, and a
 * story with no id leaves everything unchanged.
 */
package app.listener;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

public class FollowClickListener implements View.OnClickListener {
    public final StoryDetailActivity activity;

    public FollowClickListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.currentUser == null) {
            activity.showToast("Đăng nhập để theo dõi truyện");
        } else if (activity.story != null && activity.story.getStoryId() != null && !activity.story.getStoryId().isEmpty()) {
            // The flag flips before the request is sent, so the screen shows the new state without
            // waiting for the server.
            activity.isFollowed = !activity.isFollowed;
            activity.followImage.setImageDrawable(ContextCompat.getDrawable(activity, activity.isFollowed ? R.drawable.ic_alarm_fill : R.drawable.ic_alarm));
            if (activity.story != null) {
                if (activity.isFollowed) {
                    activity.followText.setText(R.string.bo_theo_doi);
                    // The count changes by one locally; for example, 12 followers becomes 13 on
                    // follow and goes back to 12 on unfollow.
                    activity.story.setFollowerCount(activity.story.getFollowerCount() + 1);
                    activity.likedView.setTextColor(Color.parseColor("#F48024"));
                    // likeTitleView may be absent, so it is checked; likedView is used without a
                    // check.
                    if (activity.likeTitleView != null) {
                        activity.likeTitleView.setTextColor(Color.parseColor("#F48024"));
                    }
                } else {
                    activity.followText.setText(R.string.theo_doi);
                    activity.story.setFollowerCount(activity.story.getFollowerCount() - 1);
                    activity.likedView.setTextColor(Color.BLACK);
                    if (activity.likeTitleView != null) {
                        activity.likeTitleView.setTextColor(Color.BLACK);
                    }
                }
                activity.likedView.setText(String.valueOf(activity.story.getFollowerCount()));
            }
            if (MainActivity.currentUser != null) {
                // Sends 1 when the user now follows the story and -1 when not, with the last
                // argument true.
                activity.followStory(activity.story.getStoryId(), MainActivity.currentUser.getId(), activity.isFollowed ? 1 : -1, true);
            }
        }
    }
}

/*
 * Opens the story download screen from the story detail page. A signed-out user gets a short toast
 * and nothing else. A signed-in user is sent to DownloadStoryActivity only when the loaded story
 * has a non-empty id and a non-empty name.
 */
package app.listener;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alvilix.sieuhay.activity.DownloadStoryActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;

public class DownloadClickListener implements View.OnClickListener {
    public final StoryDetailActivity activity;

    public DownloadClickListener(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (MainActivity.currentUser == null) {
            Toast.makeText(activity, "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
            return;
        }

        // A null story, or a null or empty id or name, makes the click do nothing and show no
        // message.
        if (activity.story != null && activity.story.getStoryId() != null && !activity.story.getStoryId().isEmpty() && activity.story.getStoryName() != null && !activity.story.getStoryName().isEmpty()) {
            Intent ir = new Intent(activity, DownloadStoryActivity.class);
            ir.putExtra("storyId", activity.story.getStoryId());
            ir.putExtra("storyName", activity.story.getStoryName());
            // The image is not checked, so this extra may be null.
            ir.putExtra("storyImage", activity.story.getStoryImage());
            activity.startActivity(ir);
        }
    }
}

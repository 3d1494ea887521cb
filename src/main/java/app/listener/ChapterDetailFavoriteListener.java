/*
 * Handles the like button for a chapter. A signed-in user who has not yet liked it, with a chapter
 * loaded, triggers likeChapter. A guest gets a sign-in message instead.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class ChapterDetailFavoriteListener implements View.OnClickListener {
    public final ChapterDetailActivity activity;

    public ChapterDetailFavoriteListener(ChapterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(MainActivity.currentUser != null) {
            // When liked is already true, the click does nothing and shows no message.
            if(!activity.liked) {
                if(activity.chapter != null) {
                    // The label is the story name and chapter title joined by one space, so "Story
                    // A" and "Chapter 3" give "Story A Chapter 3".
                    ChapterDetailActivity.likeChapter(activity, activity.chapter.getId(),
                            String.format("%s %s", activity.chapter.getStoryName(),
                                    activity.chapter.getTitle()), MainActivity.currentUser.getId(),
                            MainActivity.currentUser.getUserName(), 2, true);
                }
            }
        } else {
            ChapterDetailActivity.showMessage(activity, "Đăng nhập để thích chương");
        }
    }
}

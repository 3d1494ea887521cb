/*
 * Click handler for the next-chapter button; it loads the chapter whose id is in
 * activity.nextChapterId. An id listed in vipChapterIds, with a user signed in, loads through the
 * longer readChapter overload with that account's id, password and tag. Any other case uses the
 * shorter overload with user id "-1".
 */
package app.listener;

import android.view.View;

import app.story.model.UserAccount;
import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class NextChapterClickListener implements View.OnClickListener {
    public final ChapterDetailActivity activity;

    public NextChapterClickListener(ChapterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Null, empty and "-1" all mean there is no next chapter, so a toast is shown instead of a
        // load.
        if (activity.nextChapterId != null && !activity.nextChapterId.isEmpty() && !activity.nextChapterId.equals("-1")) {
            boolean isRead = activity.nextChapterId != null && activity.vipChapterIds != null && activity.vipChapterIds.size() > 0 && activity.vipChapterIds.contains(activity.nextChapterId);
            if (isRead && MainActivity.currentUser != null) {
                UserAccount account = MainActivity.currentUser;
                ChapterDetailActivity.readChapter(activity, activity.nextChapterId, account.getId(), "5.1.5",
                        25, account.getPassword(), account.getTag(), true);
            } else { ChapterDetailActivity.readChapter(activity, activity.nextChapterId, "-1", "", "5.1.5", 25); }
        } else { ChapterDetailActivity.showToast(activity, "Đang đọc chương cuối"); }
    }
}

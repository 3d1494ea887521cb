/*
 * Click handler for the previous-chapter button. It follows the same rules as
 * NextChapterClickListener but reads activity.previousChapterId and shows a first-chapter toast
 * when there is nothing to go back to.
 */
package app.listener;

import android.view.View;

import app.story.model.UserAccount;
import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class PreviousChapterClickListener implements View.OnClickListener {
    public final ChapterDetailActivity activity;

    public PreviousChapterClickListener(ChapterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Null, empty and "-1" all mean there is no previous chapter.
        if (activity.previousChapterId != null && !activity.previousChapterId.isEmpty() && !activity.previousChapterId.equals("-1")) {
            // isRead is true only when vipChapterIds is non-null, non-empty and contains the id.
            boolean isRead = activity.previousChapterId != null && activity.vipChapterIds != null && activity.vipChapterIds.size() > 0 && activity.vipChapterIds.contains(activity.previousChapterId);
            // A listed chapter with nobody signed in is not refused. It falls to the shorter
            // overload with user id "-1", the same as an unlisted chapter.
            if (isRead && MainActivity.currentUser != null) {
                UserAccount account = MainActivity.currentUser;
                ChapterDetailActivity.readChapter(activity, activity.previousChapterId, account.getId(),
                        "5.1.5", 25, account.getPassword(),
                        account.getTag(), true);
            } else { ChapterDetailActivity.readChapter(activity, activity.previousChapterId, "-1", "",
                    "5.1.5", 25); }
        } else { ChapterDetailActivity.showToast(activity, "Đang đọc chương đầu tiên"); }
    }
}

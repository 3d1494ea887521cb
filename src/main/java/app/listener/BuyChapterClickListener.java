/*
 * Click handler for the buy-chapter button. When a user is signed in and a chapter is loaded, it
 * starts a purchase of that chapter with the signed-in account; otherwise it only shows a toast
 * telling the user to sign in.
 */
package app.listener;

import android.view.View;

import app.story.model.UserAccount;
import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class BuyChapterClickListener implements View.OnClickListener {
    public final ChapterDetailActivity activity;

    public BuyChapterClickListener(ChapterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both the shared static user and the activity's chapter must be non-null; if either is
        // null the code takes the toast branch.
        if (MainActivity.currentUser != null && activity.chapter != null) {
            UserAccount currentUser = MainActivity.currentUser;
            // The description is the story name and the chapter title joined by one space, e.g.
            // "Story A" and "Chapter 3" give "Story A Chapter 3". The final true differs from the
            // false that ChapterPurchaseCallback passes on confirmation.
            ChapterDetailActivity.purchaseChapter(activity, currentUser.getId(), activity.chapter.getStoryId(), activity.chapter.getId(),
                    String.format("%s %s", activity.chapter.getStoryName(), activity.chapter.getTitle()),
                    currentUser.getUserName(), activity.chapter.getPrice(),
                    currentUser.getPassword(), currentUser.getTag(), true);
        } else {
            ChapterDetailActivity.showToast(activity, "Bạn cần đăng nhập để mua chương.");
        }
    }
}

/*
 * Runnable that buys the current chapter through ChapterDetailActivity.purchaseFromPage. It takes
 * the chapter data from the bridge's activity and the buyer's id, name, password and tag from
 * MainActivity.currentUser.
 */
package app.listener;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.MainActivity;

public class ChapterDetailRefreshTask implements Runnable {
    public final ChapterDetailActivity.JsBridge owner;

    public ChapterDetailRefreshTask(ChapterDetailActivity.JsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // currentUser and chapter are read when the task runs, not when it is built, so both must
        // be non-null at that moment.
        ChapterDetailActivity.purchaseFromPage(owner.activity, MainActivity.currentUser.getId(), owner.activity.chapter.getStoryId(),
                owner.activity.chapter.getId(), String.format("%s %s", owner.activity.chapter.getStoryName(),
                        owner.activity.chapter.getTitle()), MainActivity.currentUser.getUserName(),
                owner.activity.chapter.getPrice(), MainActivity.currentUser.getPassword(), MainActivity.currentUser.getTag(), true);
    }
}

/*
 * Starts PostReportChapterErrorActivity with the current chapter's id and a combined title. It
 * checks for a signed-in user first and a loaded chapter second.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PostReportChapterErrorActivity;

/**
 * Opens the error report for the shown chapter. Reports are sent as the signed-in user, so guests
 * get a toast instead.
 */
public class ChapterReportErrorClickListener implements View.OnClickListener {
    public final ChapterDetailActivity activity;

    public ChapterReportErrorClickListener(ChapterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.currentUser == null) {
            ChapterDetailActivity.showToast(activity, "Đăng nhập để báo lỗi chương");
        } else if (activity.chapter != null) {
            Intent intent = new Intent(activity, PostReportChapterErrorActivity.class);
            intent.putExtra("chapterId", activity.chapter.getId());
            // The title is the story name, a space, then the chapter title. A null part prints as
            // the text null.
            intent.putExtra("chapterTitle", String.format("%s %s", activity.chapter.getStoryName(), activity.chapter.getTitle()));
            activity.startActivity(intent);
        }
    }
}

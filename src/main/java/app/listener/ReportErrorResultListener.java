/*
 * Boolean result handler. On true it sends the chapter error report again as the current user,
 * using the chapter id, title and text captured at construction.
 */
package app.listener;

import app.api.BooleanCallback;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PostReportChapterErrorActivity;

public class ReportErrorResultListener implements BooleanCallback
{
    public final String chapterId, content, chapterTitle;
    public final PostReportChapterErrorActivity activity;

    public ReportErrorResultListener(PostReportChapterErrorActivity activity, String chapterId, String chapterTitle, String content)
    {
        super();
        this.activity = activity;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.content = content;
    }

    @Override
    public void onResult(boolean success)
    {
        // currentUser must be non-null on true, because both its id and its user name are read.
        // The final flag is false.
        if (success)
            activity.postReport(chapterId, MainActivity.currentUser.getId(), MainActivity.currentUser.getUserName(), chapterTitle, content, false);
    }
}

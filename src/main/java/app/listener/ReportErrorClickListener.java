/*
 * Click handler that starts the chapter error report through the activity's submitReport. The
 * clicked view is not used.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.PostReportChapterErrorActivity;

public class ReportErrorClickListener implements View.OnClickListener
{
    public final PostReportChapterErrorActivity activity;

    public ReportErrorClickListener(PostReportChapterErrorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.submitReport();
    }
}

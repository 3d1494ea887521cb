/*
 * Retrofit handler for a chapter error report. A failure is only logged, and the activity is not
 * told.
 */
package app.listener;

import app.story.model.SuccessTextResponse;
import app.ui.ViewUtils;
import com.alvilix.sieuhay.activity.PostReportChapterErrorActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for a chapter error report. It carries the request values through to
 * onReportResponse.
 */
public class ReportErrorCallback implements Callback<SuccessTextResponse>
{
    public final String userId, userName, chapterId, content;
    public final PostReportChapterErrorActivity activity;
    public final boolean refresh;

    /**
     * Parameters arrive as chapterId, userId, userName, which is not the order the fields are
     * declared in.
     */
    public ReportErrorCallback(PostReportChapterErrorActivity activity, String chapterId, String userId, String userName, String content, boolean refresh)
    {
        super();
        this.activity = activity;
        this.userId = userId;
        this.userName = userName;
        this.chapterId = chapterId;
        this.content = content;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(Call<SuccessTextResponse> call, Throwable t)
    {
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<SuccessTextResponse> call, Response<SuccessTextResponse> response)
    {
        // chapterTitle is read from the activity when the reply arrives, not captured at
        // construction. If the title changed in between, the newer one is passed on. The body may
        // be null.
        activity.onReportResponse(response.body(), chapterId, userId, userName, activity.chapterTitle, content, refresh);
    }
}

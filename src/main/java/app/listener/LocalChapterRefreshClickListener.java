/*
 * Click handler that asks the local chapter list activity to reload. The clicked view is ignored.
 */
package app.listener;

import android.view.View;

import com.alvilix.sieuhay.activity.ChapterListLocalActivity;

public class LocalChapterRefreshClickListener implements View.OnClickListener
{
    public final ChapterListLocalActivity activity;

    public LocalChapterRefreshClickListener(ChapterListLocalActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.reload();
    }
}

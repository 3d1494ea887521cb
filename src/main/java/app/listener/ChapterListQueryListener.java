/*
 * Search box handler for the online chapter list. The first text change while a page is set starts
 * one large load of the whole list. Later changes filter the loaded chapters in memory.
 */
package app.listener;

import android.support.v7.widget.SearchView;

import app.story.model.BaseModel;
import app.story.model.ChapterSummary;
import app.ui.ViewUtils;
import com.alvilix.sieuhay.activity.ChapterListActivity;

import java.util.ArrayList;

public class ChapterListQueryListener implements SearchView.OnQueryTextListener
{
    public final ChapterListActivity activity;

    public ChapterListQueryListener(ChapterListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        ViewUtils.showToast(activity, query, 0);
        // Returning false keeps the SearchView's own submit handling. A duration of 0 is
        // Toast.LENGTH_SHORT.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query)
    {
        if (activity.page > -1) {
            // Setting page to -1 sends later changes to the filter branch. This change only starts
            // the load; it does not filter.
            activity.page = -1;
            ChapterListActivity.loadChaptersFor(activity, activity.story.getStoryId(), ChapterListActivity.getSortOrder(activity), 1, 5000, true);
        } else if (activity.chapters != null && activity.chapters.size() > 0 && activity.adapter != null) {
            ArrayList<ChapterSummary> collection = new ArrayList();
            for (BaseModel item : activity.chapters) {
                if (item != null)
                    if (item.getClass() == ChapterSummary.class) {
                        ChapterSummary summary = (ChapterSummary) item;
                        // The match is a case-insensitive substring, so "ch" matches "Chapter 1".
                        // An entry already collected is not added a second time.
                        if (summary.getName().toLowerCase().contains(query.toLowerCase()) && !collection.contains(summary))
                            collection.add(summary);
                    }
            }
            // The matches are shown together with the activity's unchanged sectionItems.
            activity.adapter.updateChapters(new ArrayList<BaseModel>(collection), activity.sectionItems, false);
        }
        return false;
    }
}

/*
 * Search box handler for the local chapter list. Each text change filters the activity's chapters
 * by label and shows the matches, leaving the full list untouched.
 */
package app.listener;

import android.support.v7.widget.SearchView;
import android.widget.Toast;

import app.story.model.CountedRecord;
import com.alvilix.sieuhay.activity.ChapterListLocalActivity;

import java.util.ArrayList;

public class LocalChapterQueryListener implements SearchView.OnQueryTextListener
{
    public final ChapterListLocalActivity activity;

    public LocalChapterQueryListener(ChapterListLocalActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s)
    {
        // Submitting only shows the query in a long toast. Returning false keeps the default
        // handling.
        Toast.makeText(activity.getBaseContext(), s, Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query)
    {
        if (activity.chapters != null && activity.chapters.size() > 0 && activity.adapter != null) {
            ArrayList<CountedRecord> collection = new ArrayList<>();
            // The chapters list is cast to CountedRecord items, and each item and its label must
            // be non-null. An empty query matches every label, so it restores the full list.
            for (CountedRecord item : (ArrayList<CountedRecord>) (ArrayList) activity.chapters)
                if (item.label.toLowerCase().contains(query.toLowerCase()))
                    collection.add(item);
            activity.adapter.updateItems(collection);
        }
        return false;
    }
}

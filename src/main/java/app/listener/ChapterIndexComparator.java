/*
 * Orders CountedRecord items by count, largest first. The activity passed to the constructor is
 * not kept.
 */
package app.listener;

import app.story.model.CountedRecord;
import com.alvilix.sieuhay.activity.ChapterListLocalActivity;

import java.util.Comparator;

public class ChapterIndexComparator implements Comparator
{
    public ChapterIndexComparator(ChapterListLocalActivity activity)
    {

    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        CountedRecord lsc = (CountedRecord) lhs;
        CountedRecord rsc = (CountedRecord) rhs;
        // Counts 3 and 7 give 7 - 3 = 4, which is positive, so the record with 7 sorts first.
        return rsc.getCount() - lsc.getCount();
    }
}

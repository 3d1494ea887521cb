/*
 * Orders SimpleRecord items by their value text, ignoring letter case, for sorting chapter names.
 */
package app.listener;

import app.story.model.SimpleRecord;

import com.alvilix.sieuhay.activity.ChapterLocalDetailActivity;

import java.util.Comparator;

public class ChapterNameComparator implements Comparator {
    public ChapterNameComparator(ChapterLocalDetailActivity activity) {
    }

    @Override
    public int compare(Object item1, Object item2) {
        SimpleRecord rec1 = (SimpleRecord) item1;
        SimpleRecord rec2 = (SimpleRecord) item2;
        // Both items must be SimpleRecord; "Chapter 2" and "chapter 2" compare as equal (0).
        return rec1.value.compareToIgnoreCase(rec2.value);
    }
}

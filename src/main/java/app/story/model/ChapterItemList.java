/*
 * Gson target for the inner chapter page: only the "data" array is mapped, and it stays null when
 * that key is absent.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reads the chapter array from its own "data" key, which sits inside PagedResponse's "data".
 */
public class ChapterItemList
{
    @SerializedName("data")
    public ArrayList<ChapterItem> chapters;

    public ArrayList<ChapterItem> getChapters() {
        return chapters;
    }
}

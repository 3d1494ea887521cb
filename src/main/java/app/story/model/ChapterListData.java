/*
 * Holds the chapter list found under "list_chap" as ChapterSummary objects. The "listmua" value is
 * kept as one raw String and is not parsed into a list here.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChapterListData {
    @SerializedName("list_chap")
    public ArrayList<ChapterSummary> chapters;
    @SerializedName("listmua")
    public String boughtList;

    public ArrayList<ChapterSummary> getChapters() {
        return chapters;
    }

    public String getBoughtList() {
        return boughtList;
    }
}

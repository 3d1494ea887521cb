/*
 * ChapterPage is the reading view of one chapter: the Chapter itself, the next and previous
 * chapter values as strings, the like count, the thanked and bought flags, and loadMethod. The
 * flags and counts are primitives, so a key missing from the JSON reads as false or 0 and can't be
 * told apart from a real false or 0.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class ChapterPage {
    @SerializedName("nextchap")
    public String nextChapter;
    @SerializedName("prevchap")
    public String prevChapter;
    @SerializedName("currentchap")
    public Chapter currentChapter;
    @SerializedName("numberlike")
    public int numberLike;
    @SerializedName("isthanks")
    public boolean thanked;
    @SerializedName("hasbuy")
    public boolean bought;
    @SerializedName("themkn")
    public boolean themKn;
    @SerializedName("loadmethod")
    public int loadMethod;

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    public int getLoadMethod() {
        return loadMethod;
    }

    public String getNextChapter() {
        return nextChapter;
    }

    public int getNumberLike() {
        return numberLike;
    }

    public String getPrevChapter() {
        return prevChapter;
    }

    public boolean isBought() {
        return bought;
    }

    public boolean isThanked() {
        return thanked;
    }
}

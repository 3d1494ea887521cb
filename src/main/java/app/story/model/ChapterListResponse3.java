/*
 * Unwraps the top-level "data" object of a chapter list reply into a ChapterListData.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class ChapterListResponse3 {

    @SerializedName("data")
    public ChapterListData data;

    public ChapterListData getData() {
        return data;
    }
}

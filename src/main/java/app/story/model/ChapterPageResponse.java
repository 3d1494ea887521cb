/*
 * Unwraps the top-level "data" object of a chapter reply into a ChapterPage.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class ChapterPageResponse {

    @SerializedName("data")
    public ChapterPage data;

    public ChapterPage getData() {
        return data;
    }
}

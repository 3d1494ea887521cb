/*
 * Unwraps the top-level "data" object of a comments reply into a CommentData.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class CommentDataWrapper {

    @SerializedName("data")
    public CommentData data;

    public CommentData getData() {
        return data;
    }
}

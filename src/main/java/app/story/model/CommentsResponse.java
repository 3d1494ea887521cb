/*
 * Top-level envelope whose "data" object is parsed into CommentsData; the field is null if the key
 * is absent.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class CommentsResponse {
    @SerializedName("data")
    public CommentsData data;

    public CommentsData getData() {
        return data;
    }
}

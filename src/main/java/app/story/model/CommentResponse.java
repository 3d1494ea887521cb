/*
 * Reads a single Comment2 from the top-level "data" key.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class CommentResponse {
    @SerializedName("data")
    public Comment2 data;

    public Comment2 getData() {
        return data;
    }
}

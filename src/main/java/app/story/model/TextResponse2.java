/*
 * Reads only the top-level "data" string of a reply.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class TextResponse2 {
    @SerializedName("data")
    public String data;

    public String getData() {
        return data;
    }
}

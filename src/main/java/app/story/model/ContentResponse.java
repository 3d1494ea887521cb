/*
 * Maps a reply that holds a success flag and a "data" string; only data has a getter.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class ContentResponse {

    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public String data;

    public String getData() {
        return data;
    }
}

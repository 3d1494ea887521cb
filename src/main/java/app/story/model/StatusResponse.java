/*
 * Maps a reply with a success flag and a "data" string, both with getters; a missing success key
 * reads as false.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("data")
    @Expose
    public String data;

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}

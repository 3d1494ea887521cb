/*
 * Uses the same success and data keys as StatusResponse, but only data has a getter, so success is
 * read directly from the field.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessTextResponse {
    @SerializedName("data")
    @Expose
    public String data;
    @SerializedName("success")
    @Expose
    public boolean success;

    public String getData() {
        return data;
    }
}

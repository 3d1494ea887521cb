/*
 * Reads a success flag and a data string from JSON; success is false and data is null when their
 * keys are missing.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class StatusMessage
{
    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("data")
    public String data;

    public StatusMessage() { }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}

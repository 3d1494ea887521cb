/*
 * Reads success and data from JSON; only data has a getter.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class TextSuccessResponse
{
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public String data;

    public String getData() { return data; }
}

/*
 * Holds the string from the data key; getData returns it unchanged.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class TextResponse
{
    @SerializedName("data")
    public String data;

    public String getData() { return data; }
}

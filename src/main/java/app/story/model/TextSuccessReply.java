/*
 * Reads a success flag and a data string; only data has a getter.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class TextSuccessReply
{
    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public String data;

    public String getData()  { return data; }
}

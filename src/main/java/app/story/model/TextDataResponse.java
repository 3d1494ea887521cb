/*
 * Holds a single string that Gson reads from the data key, returned unchanged by getData.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class TextDataResponse
{
    @Expose
    @SerializedName("data")
    public String data;

    public TextDataResponse() { }

    public String getData() {
        return data;
    }
}

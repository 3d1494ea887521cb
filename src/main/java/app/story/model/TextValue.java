/*
 * Wraps a single string that Gson reads from the data key and getData returns as-is.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class TextValue
{
    @Expose
    @SerializedName("data")
    public String data;

    public TextValue() { }

    public String getData() {
        return data;
    }
}

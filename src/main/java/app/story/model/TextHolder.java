/*
 * Holds one string read by Gson from the data key, which getData returns unchanged.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class TextHolder
{
    @Expose
    @SerializedName("data")
    public String data;

    public TextHolder() { }

    public String getData() {
        return data;
    }
}

package app.story.model;

import com.google.gson.annotations.SerializedName;

/**
 * Outer envelope of the splash-screen reply; the payload sits under "data".
 */
public class EmoticonDataWrapper {
    @SerializedName("data")
    public EmoticonListData data;

    public EmoticonListData getData() {
        return data;
    }
}

package app.story.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the "danhsach" key onto a single StoryItem2 object, not a list.
 */
public class EmoticonListData {
    @SerializedName("danhsach")
    public StoryItem2 list;

    public StoryItem2 getList() {
        return list;
    }
}

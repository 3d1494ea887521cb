/*
 * Envelope whose "data" object is parsed into StoryListData and stored in the field mData.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class StoryListResponse {
    @SerializedName("data")
    public StoryListData mData;

    public StoryListData getData() {
        return mData;
    }
}

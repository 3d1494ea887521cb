/*
 * Envelope whose "data" object is parsed into StoryDetailData; the field is null when the key is
 * missing.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class StoryDetailResponse {
    @SerializedName("data")
    public StoryDetailData data;

    public StoryDetailData getData() {
        return data;
    }
}

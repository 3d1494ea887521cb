/*
 * A Gson envelope that turns the JSON key data into a FollowData, as returned by
 * listFollowedStories.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class DetailDataWrapper {
    @SerializedName("data")
    public FollowData data;

    public FollowData getData() {
        return data;
    }
}

/*
 * Holds a follow list parsed from "theodoi" and one response-wide image string from "urlimage";
 * either is null when its key is missing.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowData {
    @SerializedName("theodoi")
    public ArrayList<FollowItem> follows;

    @SerializedName("urlimage")
    public String imageUrl;

    public ArrayList<FollowItem> getFollows() {
        return follows;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

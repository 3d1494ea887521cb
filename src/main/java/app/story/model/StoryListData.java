/*
 * Holds two separate story arrays, "list" and "truyen", plus one image string read from the key
 * "uriimage", which differs from the "urlimage" key read by FollowData and StoryDetailData.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoryListData {
    @SerializedName("list")
    public ArrayList<Story> stories;

    @SerializedName("truyen")
    public ArrayList<Story> topStories;

    @SerializedName("uriimage")
    public String imageUrl;

    public ArrayList<Story> getStories() {
        return stories;
    }

    public ArrayList<Story> getTopStories() {
        return topStories;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

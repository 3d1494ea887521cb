/*
 * Gson model of the one splash story: its id, image URL and an int type, each read through a plain
 * getter with no conversion or default.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the fields by reflection; absent keys leave the Strings null and type at 0.
 */
public class SplashStory {

    @SerializedName("idtruyen")
    public String storyId;

    @SerializedName("hinhanh")
    public String imageUrl;

    @SerializedName("type")
    public int type;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStoryId() {
        return storyId;
    }

    public int getType() {
        return type;
    }

}

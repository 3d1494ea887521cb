/*
 * Genre with its id, name, description and the StoryItem list filed under it, read from the keys
 * ID, TenTheLoai, MoTa and Truyen; none of its fields carry @Expose.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Genre {
    @SerializedName("ID")
    public String genreId;

    @SerializedName("TenTheLoai")
    public String name;

    @SerializedName("MoTa")
    public String description;

    @SerializedName("Truyen")
    public ArrayList<StoryItem> stories;

    public ArrayList<StoryItem> getStories() {
        return stories;
    }

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }
}

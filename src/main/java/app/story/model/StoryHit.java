/*
 * Gson-mapped story reference read from IDTruyen, Image, TypeID, MongoId, Id and TenTruyen. Only
 * storyKey and image have getters. typeId is a String here, while Comment reads its TypeID as an
 * int.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoryHit extends BaseModel {
    @Expose
    @SerializedName("IDTruyen")
    public String storyKey;

    @Expose
    @SerializedName("Image")
    public String image;

    @Expose
    @SerializedName("TypeID")
    public String typeId;

    @Expose
    @SerializedName("MongoId")
    public String mongoId;

    @Expose
    @SerializedName("Id")
    public String recordId;

    @Expose
    @SerializedName("TenTruyen")
    public String storyTitle;

    public String getStoryKey() {
        return storyKey;
    }

    public String getImage() {
        return image;
    }
}

/*
 * Gson-mapped entry of a follow list, carrying the story's id, names, slug, latest chapter, update
 * time, image, status and notification flag. storyImage has a setter so it can be rewritten after
 * parsing. Equality looks only at the story id, so two entries for the same story are equal even
 * when their other fields differ.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowItem extends BaseModel {
    @Expose
    @SerializedName("Id")
    public String itemId;

    @Expose
    @SerializedName("StoryID")
    public String storyId;

    @Expose
    @SerializedName("MongoId")
    public String mongoId;

    @Expose
    @SerializedName("MenuID")
    public int menuId;

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("UserID")
    public String userId;

    @Expose
    @SerializedName("Status")
    public int status;

    @Expose
    @SerializedName("StoryName")
    public String storyName;

    @Expose
    @SerializedName("StoryNameK")
    public String storySlug;

    @Expose
    @SerializedName("NameKLastChap")
    public String lastChapterSlug;

    @Expose
    @SerializedName("StoryTitleLastChap")
    public String lastChapterTitle;

    @Expose
    @SerializedName("StoryUpdateTime")
    public String updateTime;

    @Expose
    @SerializedName("StoryImage")
    public String storyImage;

    /**
     * Gson reads IsNhanThongBao as a JSON boolean; a numeric 0 or 1 in that key would fail to
     * parse.
     */
    @Expose
    @SerializedName("IsNhanThongBao")
    public boolean notifyEnabled;

    public String getLastChapterSlug() {
        return lastChapterSlug;
    }

    public void setStoryImage(String storyImage) {
        this.storyImage = storyImage;
    }

    public int getStatus() {
        return status;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getStoryImage() {
        return storyImage;
    }

    public String getStoryName() {
        return storyName;
    }

    public String getStorySlug() {
        return storySlug;
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            // Exact class match rather than instanceof, so an instance of a subclass never equals
            // a FollowItem.
            if (obj.getClass() == FollowItem.class) {
                FollowItem compareItem = (FollowItem) obj;
                // Compares only storyId, which is what ArrayList.contains or remove use on a
                // follow list. This item's storyId must be non-null because equals is called on
                // it; a null storyId on the other item just gives false. Example: two entries with
                // storyId "7" and different status values are equal.
                return this.getStoryId().equals(compareItem.getStoryId());
            }
        }
        return false;
    }
}

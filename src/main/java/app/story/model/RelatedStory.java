/*
 * Gson-mapped summary of a related story: id, name, slug, latest chapter title, update time and
 * image. storySlug and updateTime have no getters and are read as public fields.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedStory extends BaseModel {
    @Expose
    @SerializedName("StoryImage")
    public String storyImage;

    @Expose
    @SerializedName("StoryID")
    public String storyId;

    @Expose
    @SerializedName("StoryName")
    public String storyName;

    @Expose
    @SerializedName("StoryNameK")
    public String storySlug;

    @Expose
    @SerializedName("StoryTitleLastChap")
    public String lastChapterTitle;

    @Expose
    @SerializedName("StoryUpdateTime")
    public String updateTime;

    public String getStoryId() {
        return storyId;
    }

    /**
     * The only setter: it lets callers replace the parsed image value.
     */
    public void setStoryImage(String storyImage) {
        this.storyImage = storyImage;
    }

    public String getStoryImage() {
        return storyImage;
    }

    public String getStoryName() {
        return storyName;
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }
}

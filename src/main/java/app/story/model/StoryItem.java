/*
 * Lightweight story entry, as used in Genre.stories: id, name, slug, image, update time and latest
 * chapter title, each parsed from its key and exposed through a read-only getter. It has no
 * setters, so its values change only through direct writes to the public fields.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoryItem extends BaseModel {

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
    @SerializedName("StoryImage")
    public String storyImage;

    @Expose
    @SerializedName("StoryUpdateTime")
    public String updateTime;

    @Expose
    @SerializedName("StoryTitleLastChap")
    public String lastChapterTitle;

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
}

/*
 * Full story record as Gson parses it: identity, slug, image, description, view and follower
 * counters, display and completion flags, ratings, latest chapter, nested category and author
 * lists, and creator info. Most fields are filled by key, and several have setters, so a Story can
 * also be built or patched field by field in code. Flags such as isFull stay ints exactly as the
 * server sends them, not booleans.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Story extends BaseModel {
    @Expose
    @SerializedName("Id")
    public String storyId;

    @Expose
    @SerializedName("MongoId")
    public String mongoId;

    @Expose
    @SerializedName("MenuID")
    public int menuId;

    @Expose
    @SerializedName("StoryViewInDay")
    public int viewsDay;

    @Expose
    @SerializedName("StoryViewInWeek")
    public int viewsWeek;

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
    @SerializedName("StoryDescription")
    public String description;

    @Expose
    @SerializedName("StoryUpdateTime")
    public String updateTime;

    /**
     * Typed as String, so Gson takes the value whether it arrives as JSON text or as a number, and
     * large values keep every digit.
     */
    @Expose
    @SerializedName("StoryUpdateTimeTick")
    public String updateTimeTick;

    /**
     * Raw int flags; no check limits them to 0 or 1.
     */
    @Expose
    @SerializedName("IsDisplay")
    public int isDisplay;

    @Expose
    @SerializedName("IsFull")
    public int isFull;

    @Expose
    @SerializedName("IsKhuyenKhichDoc")
    public int recommended;

    @Expose
    @SerializedName("StoryLastChap")
    public int lastChapter;

    @Expose
    @SerializedName("StoryTitleLastChap")
    public String lastChapterTitle;

    @Expose
    @SerializedName("NameKLastChap")
    public String lastChapterSlug;

    /**
     * Nested objects are parsed as StoryCategory, not Category; the two classes read different
     * keys.
     */
    @Expose
    @SerializedName("StoryTheLoai")
    public ArrayList<StoryCategory> categories;

    /**
     * getAuthors returns this same list, so changes made through it show up in this Story.
     */
    @Expose
    @SerializedName("StoryAuthor")
    public ArrayList<Author> authors;

    @Expose
    @SerializedName("StoryNhomDich1")
    public ArrayList<String> translatorGroups;

    /**
     * Both ratings are floats; setStarRate and setMark replace the parsed values without another
     * request.
     */
    @Expose
    @SerializedName("StarRate")
    public float starRate;

    @Expose
    @SerializedName("StoryMark")
    public float mark;

    @Expose
    @SerializedName("ListUserRate1")
    public ArrayList<String> userRates;

    /**
     * Single strings, not lists; any separators inside them are left for callers to handle.
     */
    @Expose
    @SerializedName("Keyword")
    public String keywords;

    @Expose
    @SerializedName("NumberUserFollow")
    public int followerCount;

    /**
     * An int, so a counter above 2147483647 would fail to parse.
     */
    @Expose
    @SerializedName("StoryView")
    public int views;

    @Expose
    @SerializedName("StoryCreateType")
    public String creatorType;

    @Expose
    @SerializedName("StoryCreateID")
    public String creatorId;

    @Expose
    @SerializedName("Tags")
    public String tags;

    public String getStoryId() {
        return storyId;
    }

    public void setStarRate(float starRate) {
        this.starRate = starRate;
    }

    /**
     * Stores any int as sent; getFull hands back the same raw value for callers to compare.
     */
    public void setFull(int pValue) {
        isFull = pValue;
    }

    /**
     * Nothing ties a new id to mongoId or to any other field.
     */
    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public int getFull() {
        return isFull;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    /**
     * Changes only the local count; the object does not contact the server.
     */
    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastChapterSlug() {
        return lastChapterSlug;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setStoryImage(String storyImage) {
        this.storyImage = storyImage;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public float getStarRate() {
        return starRate;
    }

    public void setLastChapterTitle(String lastChapterTitle) {
        this.lastChapterTitle = lastChapterTitle;
    }

    public ArrayList<Author> getAuthors() {
        return authors;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDescription() {
        return description;
    }

    public String getStoryImage() {
        return storyImage;
    }

    public float getMark() {
        return mark;
    }

    public String getStoryName() {
        return storyName;
    }

    public String getStorySlug() {
        return storySlug;
    }

    public ArrayList<StoryCategory> getCategories() {
        return categories;
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getViews() {
        return views;
    }
}

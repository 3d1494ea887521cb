/*
 * Chapter is one chapter's full record as Gson reads it from JSON, covering text content, price,
 * status, video link and post date, and callers receive it as ChapterPage.currentChapter. Its
 * getters return the raw stored values: numbers stay ints and dates stay strings exactly as the
 * server sent them, with no parsing here.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chapter {
    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("MongoId")
    @Expose
    public String mongoId;
    /**
     * number, status, price and pageCount are ints, so any of these keys absent from the JSON
     * reads as 0.
     */
    @SerializedName("ChapNumber")
    @Expose
    public int number;
    @SerializedName("StoryName")
    @Expose
    public String storyName;
    @SerializedName("StoryID")
    @Expose
    public String storyId;
    @SerializedName("ChapTitle")
    @Expose
    public String title;
    @SerializedName("ChapStatus")
    @Expose
    public int status;
    @SerializedName("ChapContent")
    @Expose
    public String content;
    @SerializedName("ChapPrice")
    @Expose
    public int price;
    @SerializedName("ChapNameK")
    @Expose
    public String nameK;
    @SerializedName("ChapPostDate")
    @Expose
    public String postDate;
    @SerializedName("ChapThongBao")
    @Expose
    public String notice;
    /**
     * videoUrl and videoActiveTime both come from the chapter's video keys, but only the URL has a
     * getter.
     */
    @SerializedName("ChapContentVideo")
    @Expose
    public String videoUrl;
    @SerializedName("ChapUserPost")
    @Expose
    public String userPost;
    @SerializedName("ChapPCount")
    @Expose
    public int pageCount;
    @SerializedName("ChapLinkDown")
    @Expose
    public String linkDown;
    @SerializedName("ChapContentVideoTimeActive")
    @Expose
    public String videoActiveTime;
    @SerializedName("ChapTags")
    @Expose
    public String tags;

    public String getContent() {
        return content;
    }

    /**
     * setTitle and setId are the only setters, so the other fields change only through Gson or
     * direct field access.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostDate() {
        return postDate;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getStoryName() {
        return storyName;
    }

    /**
     * The id again, for the reader's lockedChapter, which names a locked chapter by story and
     * chapter id.
     */
    public String getChapterId() {
        return id;
    }
}

/*
 * Models one story summary that Gson reads from JSON: ids, menu id, names, image, update time,
 * last chapter info, view count, flags, genre strings and a description. Most getters return a
 * field as-is, and setStoryImage is the only setter.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class Story2 extends BaseModel
{

    @Expose
    @SerializedName("Id")
    public String Id;
    @Expose
    @SerializedName("MongoId")
    public String MongoId;
    @Expose
    @SerializedName("MenuID")
    public int MenuID;
    @Expose
    @SerializedName("StoryName")
    public String StoryName;
    @Expose
    @SerializedName("StoryImage")
    public String StoryImage;
    @Expose
    @SerializedName("StoryUpdateTime")
    public String StoryUpdateTime;
    @Expose
    @SerializedName("StoryTitleLastChap")
    public String StoryTitleLastChap;
    @Expose
    @SerializedName("NameKLastChap")
    public String NameKLastChap;
    @Expose
    @SerializedName("StoryNameK")
    public String StoryNameK;
    @Expose
    @SerializedName("StoryView")
    public int StoryView;
    @Expose
    @SerializedName("StoryTrangChuType")
    public int StoryTrangChuType;
    @Expose
    @SerializedName("IsKhuyenKhichDoc")
    public int IsKhuyenKhichDoc;
    @Expose
    @SerializedName("StoryTheLoai")
    public ArrayList<String> StoryTheLoai;
    /**
     * The JSON key StoryDescription maps to the field Description, and no getter reads it.
     */
    @Expose
    @SerializedName("StoryDescription")
    public String Description;

    public Story2()
    {
    }

    public String getId()
    {
        return Id;
    }

    /**
     * Returns NameKLastChap, while getLastChapterTitle returns StoryTitleLastChap; these are two
     * distinct fields.
     */
    public String getLastChapterName()
    {
        return NameKLastChap;
    }

    public String getStoryImage()
    {
        return StoryImage;
    }

    public String getStoryName()
    {
        return StoryName;
    }

    public String getStoryNameK ()
    {
        return StoryNameK;
    }

    public String getLastChapterTitle() { return  StoryTitleLastChap; }

    public String getStoryUpdateTime()
    {
        return StoryUpdateTime;
    }

    /**
     * Returns StoryView as an int, which is 0 when the key is absent.
     */
    public int getView() { return StoryView; }

    /**
     * Overwrites the image string in place, so later getStoryImage calls see the new value.
     */
    public void setStoryImage(String storyImage)
    {
        StoryImage = storyImage;
    }

    public int getKhuyenKhichDoc () { return IsKhuyenKhichDoc; }


}

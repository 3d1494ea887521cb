/*
 * Gson-mapped comment record holding the story it belongs to, the author's name, id, rank, title
 * and avatar, and the posted text and time string. Fields are public and filled by key. Only
 * avatarUrl has a setter, so it is the one value callers replace through a method after parsing;
 * the rest are read through getters or directly.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment extends BaseModel {
    @Expose
    @SerializedName("Id")
    public String commentId;

    @Expose
    @SerializedName("StoryID")
    public String storyId;

    @Expose
    @SerializedName("StoryName")
    public String storyName;

    @Expose
    @SerializedName("MongoId")
    public String mongoId;

    /**
     * Holds IdCommentParent as a plain string; nothing in this class resolves it against
     * commentId.
     */
    @Expose
    @SerializedName("IdCommentParent")
    public String parentId;

    @Expose
    @SerializedName("UserNameComment")
    public String userName;

    @Expose
    @SerializedName("UserIdComment")
    public String userId;

    @Expose
    @SerializedName("TypeID")
    public int typeId;

    @Expose
    @SerializedName("LinkUrl")
    public String linkUrl;

    @Expose
    @SerializedName("CommentContent")
    public String content;

    /**
     * Kept as the raw server text; no date parsing happens here.
     */
    @Expose
    @SerializedName("CommentDatePost")
    public String postDate;

    /**
     * Parsed as a nested UserRank object, so the JSON value must be an object whose shape fits
     * UserRank.
     */
    @Expose
    @SerializedName("UserLevel")
    public UserRank userLevel;

    @Expose
    @SerializedName("DanhHieu")
    public String title;

    @Expose
    @SerializedName("UserType")
    public int userType;

    @Expose
    @SerializedName("UserAvatar")
    public String avatarUrl;

    public String getContent() {
        return content;
    }

    /**
     * The only mutator: it overwrites the avatar string that Gson filled.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getTitle() {
        return title;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getStoryName() {
        return storyName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public UserRank getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }
}

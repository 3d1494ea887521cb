/*
 * Comment2 is one comment as read from JSON: its author, the story it belongs to, its text, date,
 * avatar and parent id, and an author level of type UserRank. Most getters return the stored
 * value, and setAvatar lets callers replace the avatar after loading. Comments compare equal by id
 * alone, so two objects parsed from different replies count as the same comment when their ids
 * match.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment2 extends BaseModel {

    @SerializedName("MongoId")
    @Expose
    public String mongoId;
    @SerializedName("StoryID")
    @Expose
    public String storyId;
    @SerializedName("StoryName")
    @Expose
    public String storyName;
    /**
     * type and userType are ints, so either key missing from the JSON reads as 0.
     */
    @SerializedName("TypeID")
    @Expose
    public int type;
    @SerializedName("LinkUrl")
    @Expose
    public String linkUrl;
    @SerializedName("UserNameComment")
    @Expose
    public String userName;
    @SerializedName("DanhHieu")
    @Expose
    public String title;
    @SerializedName("UserIdComment")
    @Expose
    public String userId;
    /**
     * parentId holds the IdCommentParent value; getParentId returns it unchanged, and no parent
     * lookup happens here.
     */
    @SerializedName("IdCommentParent")
    @Expose
    public String parentId;
    @SerializedName("CommentDatePost")
    @Expose
    public String date;
    @SerializedName("CommentContent")
    @Expose
    public String content;
    @SerializedName("UserAvatar")
    @Expose
    public String avatar;
    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("UserType")
    @Expose
    public int userType;
    @SerializedName("UserLevel")
    @Expose
    public UserRank userLevel;

    public String getContent() {
        return content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Only id is compared, and the class must be exactly Comment2; content, date and author play
     * no part.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null || o.getClass() != Comment2.class) {
            return false;
        } else {
            Comment2 comment = (Comment2) o;
            if (this.getId().equals(comment.getId())) {
                result = true;
            }
        }
        return result;
    }

    public String getStoryName() {
        return storyName;
    }

    public String getAvatar() {
        return avatar;
    }

    public UserRank getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }
}

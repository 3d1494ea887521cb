/*
 * ReviewItem is one story review read from JSON: its author, story, date, numeric rate, text,
 * status, like count and the list of ids of users who liked it. Getters return the stored values;
 * getContent returns reviewContent, getDate returns reviewDate, and setUserImage replaces the
 * image after loading.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReviewItem extends BaseModel {
    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("MongoId")
    @Expose
    public String mongoId;
    @SerializedName("UserName")
    @Expose
    public String userName;
    @SerializedName("UserID")
    @Expose
    public String userId;
    @SerializedName("UserImage")
    @Expose
    public String userImage;
    @SerializedName("ReviewStoryID")
    @Expose
    public String storyId;
    @SerializedName("ReviewStoryName")
    @Expose
    public String storyName;
    @SerializedName("ReviewDate")
    @Expose
    public String reviewDate;
    /**
     * rate, status and likeCount are ints, so missing keys read as 0.
     */
    @SerializedName("ReviewRate")
    @Expose
    public int rate;
    @SerializedName("ReviewContent")
    @Expose
    public String reviewContent;
    @SerializedName("ReviewStatus")
    @Expose
    public int status;
    /**
     * likeUsers is null, not empty, when LikeUser1 is absent. likeCount comes from its own key and
     * is not derived from the size of this list.
     */
    @SerializedName("LikeUser1")
    @Expose
    public ArrayList<String> likeUsers;
    @SerializedName("LikeCount")
    @Expose
    public int likeCount;
    @SerializedName("ReviewLink")
    @Expose
    public String link;

    public String getContent() {
        return reviewContent;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getDate() {
        return reviewDate;
    }

    public int getRate() {
        return rate;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getStoryName() {
        return storyName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }
}

/*
 * Comments payload: the comment array plus a single "imageuse" string that belongs to the whole
 * response rather than to any one comment.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentsData {
    @SerializedName("comments")
    public ArrayList<Comment> comments;

    @SerializedName("imageuse")
    public String imageUrl;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

/*
 * CommentData carries the "comments" list and the "child_comment" list as two separate Comment2
 * lists, plus an "imageuser" string. Any key the reply omits leaves its field null.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentData {
    @SerializedName("imageuser")
    public String imageUser;
    @SerializedName("comments")
    public ArrayList<Comment2> comments;
    @SerializedName("child_comment")
    public ArrayList<Comment2> childComments;

    public ArrayList<Comment2> getChildComments() {
        return childComments;
    }

    public ArrayList<Comment2> getComments() {
        return comments;
    }

    public String getImageUser() {
        return imageUser;
    }
}

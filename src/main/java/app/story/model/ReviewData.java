/*
 * Holds the "review" list as ReviewItem objects and the "imageuse" string; a missing key leaves
 * its field null.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReviewData {

    @SerializedName("imageuse")
    public String imageUse;
    @SerializedName("review")
    public ArrayList<ReviewItem> reviews;

    public String getImageUse() {
        return imageUse;
    }

    public ArrayList<ReviewItem> getReviews() {
        return reviews;
    }
}

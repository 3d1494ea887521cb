/*
 * Payload of a story detail response: the story, its comment and review counts, related stories,
 * the first chapter, the viewer's follow state and two URL strings. Only the counts and the
 * related list carry @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation would skip
 * story, firstChapter, followStatus and both URLs.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoryDetailData {
    @SerializedName("story")
    public Story story;

    @Expose
    @SerializedName("numcomment")
    public int commentCount;

    @Expose
    @SerializedName("numberReview")
    public int reviewCount;

    @Expose
    @SerializedName("truyenlienquan")
    public ArrayList<RelatedStory> relatedStories;

    @SerializedName("firstchap")
    public NamedItem firstChapter;

    /**
     * Int read from isTheoDoi as sent; no boolean conversion is done here.
     */
    @SerializedName("isTheoDoi")
    public int followStatus;

    @SerializedName("urlimage")
    public String imageUrl;

    /**
     * Has no getter, so callers read it as a public field.
     */
    @SerializedName("urluser")
    public String userUrl;

    public NamedItem getFirstChapter() {
        return firstChapter;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public Story getStory() {
        return story;
    }

    public ArrayList<RelatedStory> getRelatedStories() {
        return relatedStories;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

/*
 * A Gson model for one emoticon entry; only the short code and the image URL have getters.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmoticonItem extends BaseModel {

    /**
     * Expose only matters when Gson is built to require it; otherwise these fields are mapped
     * anyway.
     */
    @Expose
    @SerializedName("Id")
    public String id;

    @Expose
    @SerializedName("MongoId")
    public String mongoId;

    @Expose
    @SerializedName("UrlEmoImage")
    public String urlEmoImage;

    @Expose
    @SerializedName("EmoVietTat")
    public String emoVietTat;

    @Expose
    @SerializedName("Description")
    public String description;

    /**
     * A missing Group key leaves this int at 0 rather than null.
     */
    @Expose
    @SerializedName("Group")
    public int group;

    public String getEmoVietTat() {
        return emoVietTat;
    }

    public String getUrlEmoImage() {
        return urlEmoImage;
    }
}

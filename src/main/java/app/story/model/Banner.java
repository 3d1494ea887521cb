/*
 * Describes one banner entry read by Gson from JSON: an image string, a position number and two
 * title strings, each returned by a plain getter.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class Banner extends BaseModel
{
    @Expose
    @SerializedName("image")
    public String image;
    /**
     * The stt key maps to order, which stays 0 when the key is missing.
     */
    @Expose
    @SerializedName("stt")
    public int order;
    @Expose
    @SerializedName("title_head")
    public String titleHead;
    @Expose
    @SerializedName("title_small")
    public String titleSmall;

    public Banner() { }

    public String getImage() {
        return image;
    }

    public int getOrder() {
        return order;
    }

    public String getTitleHead() {
        return titleHead;
    }

    public String getTitleSmall() {
        return titleSmall;
    }
}

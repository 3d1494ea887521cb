/*
 * Category as nested inside a story, read from Id, MongoId, TenTheLoai, GioiThieu and
 * DisplayInMain; only the name has a getter, and the rest are read as public fields.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoryCategory extends BaseModel {
    @Expose
    @SerializedName("Id")
    public String categoryId;

    @Expose
    @SerializedName("MongoId")
    public String mongoId;

    @Expose
    @SerializedName("TenTheLoai")
    public String name;

    @Expose
    @SerializedName("GioiThieu")
    public String introduction;

    /**
     * Int flag kept exactly as sent.
     */
    @Expose
    @SerializedName("DisplayInMain")
    public int displayInMain;

    public String getName() {
        return name;
    }
}

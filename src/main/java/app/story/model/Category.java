/*
 * Gson-mapped category record: each field is filled from the JSON key in its SerializedName
 * annotation, and the getters return the parsed values unchanged.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category extends BaseModel {
    @Expose
    @SerializedName("Id")
    public String categoryId;

    @Expose
    @SerializedName("Name")
    public String name;

    /**
     * Read from the lowercase key "type", unlike the capitalized keys of the other fields.
     */
    @Expose
    @SerializedName("type")
    public int categoryType;

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getCategoryType() {
        return categoryType;
    }

}

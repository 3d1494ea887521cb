/*
 * Artifact is an item offered for sale that Gson fills from JSON keyed by the @SerializedName
 * strings. Its getters expose the id, name, image, price, description and required rank.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Artifact extends BaseModel {


    @SerializedName("Id")
    @Expose
    public String id;

    @SerializedName("MongoId")
    @Expose
    public String mongoId;

    /**
     * type, price and ammoType are ints, so a key missing from the JSON leaves the field at 0,
     * which can't be told apart from a real 0.
     */
    @SerializedName("LoaiPhapBao")
    @Expose
    public int type;

    @SerializedName("TenPhapBao")
    @Expose
    public String name;

    @SerializedName("HinhAnh")
    @Expose
    public String image;

    @SerializedName("DangCapYeuCau")
    @Expose
    public UserRank requiredRank;

    @SerializedName("Gia")
    @Expose
    public int price;

    @SerializedName("MoTa")
    @Expose
    public String description;

    @SerializedName("LoaiDanDuoc")
    @Expose
    public int ammoType;

    public int getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public UserRank getRequiredRank() {
        return requiredRank;
    }
}

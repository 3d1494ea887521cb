/*
 * InventoryItem is one entry among the items a member holds, read from JSON: the item id and name,
 * the quantity, the owning member and a required rank. quantity is an int, so a missing key reads
 * as 0. Getters expose only the id, the quantity and the item name.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InventoryItem extends BaseModel {
    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("MongoId")
    @Expose
    public String mongoId;
    @SerializedName("TenVatPham")
    @Expose
    public String itemName;
    @SerializedName("SoLuong")
    @Expose
    public int quantity;
    @SerializedName("IDVatPham")
    @Expose
    public String itemId;
    @SerializedName("IDThanhVien")
    @Expose
    public String memberId;
    @SerializedName("DangCapYeuCau")
    @Expose
    public UserRank requiredRank;

    public String getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getItemName() {
        return itemName;
    }
}

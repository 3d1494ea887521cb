/*
 * Models one news record that Gson fills from JSON keys named exactly like its fields, covering
 * ids, box info, titles, image, summary, body, date, author, flags and counters.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class NewsItem extends BaseModel
{
    @Expose
    @SerializedName("Id")
    public String Id;
    @Expose
    @SerializedName("MongoId")
    public String MongoId;
    @Expose
    @SerializedName("BoxID")
    public String BoxID;
    @Expose
    @SerializedName("BoxName")
    public String BoxName;
    @Expose
    @SerializedName("TenTin")
    public String TenTin;
    /**
     * TenTinK is a separate string from TenTin, and each has its own getter.
     */
    @Expose
    @SerializedName("TenTinK")
    public String TenTinK;
    @Expose
    @SerializedName("Anh")
    public String Anh;
    @Expose
    @SerializedName("TomTat")
    public String TomTat;
    @Expose
    @SerializedName("Chitiet")
    public String Chitiet;
    /**
     * NgayGio stays a raw string, with no date parsing here.
     */
    @Expose
    @SerializedName("NgayGio")
    public String NgayGio;
    @Expose
    @SerializedName("TacGia1")
    public String TacGia1;
    /**
     * Active, ActiveInMain and Hot are ints, so a missing key reads as 0.
     */
    @Expose
    @SerializedName("Active")
    public int Active;
    @Expose
    @SerializedName("ActiveInMain")
    public int ActiveInMain;
    @Expose
    @SerializedName("Hot")
    public int Hot;
    @Expose
    @SerializedName("Tag")
    public String Tag;
    @Expose
    @SerializedName("LikeCount")
    public int LikeCount;
    @Expose
    @SerializedName("Count")
    public int Count;
    @Expose
    @SerializedName("UserPost1")
    public String UserPost1;

    public NewsItem() { }

    public String getAnh() {
        return Anh;
    }

    /**
     * Returns Chitiet unchanged, with no trimming or formatting.
     */
    public String getChitiet() { return Chitiet; }

    public int getCount() {
        return Count;
    }

    public String getId() {
        return Id;
    }

    public String getNgayGio() {
        return NgayGio;
    }

    public String getTenTin() {
        return TenTin;
    }

    public String getTenTinK() {
        return TenTinK;
    }

    /**
     * Despite its name, this returns TomTat, not a shortened TenTin.
     */
    public String getShortTitle() {
        return TomTat;
    }
}

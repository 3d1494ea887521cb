/*
 * Models a rank record read by Gson, with Id, MongoId, SoThuTu, DangCapName, TriKinhNghiem and
 * CongHienYeuCau taken from keys of the same names.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class UserRank
{
    @Expose
    @SerializedName("Id")
    public String Id;
    @Expose
    @SerializedName("MongoId")
    public String MongoId;
    @Expose
    @SerializedName("SoThuTu")
    public int SoThuTu;
    @Expose
    @SerializedName("DangCapName")
    public String DangCapName;
    @Expose
    @SerializedName("TriKinhNghiem")
    public int TriKinhNghiem;
    @Expose
    @SerializedName("CongHienYeuCau")
    public int CongHienYeuCau;

    public UserRank() {}

    /**
     * getName returns DangCapName; only this and getTriKinhNghiem have getters.
     */
    public String getName() {
        return DangCapName;
    }

    public int getTriKinhNghiem() {
        return TriKinhNghiem;
    }
}

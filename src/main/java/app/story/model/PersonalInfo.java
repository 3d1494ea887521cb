/*
 * Holds a set of free-text profile fields that Gson fills from JSON keys spelled exactly like the
 * field names; every field is a String with a plain getter and no setter.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class PersonalInfo
{
    @Expose
    @SerializedName("MoTa")
    public String MoTa; //Mô tả

    /**
     * Any key missing from the JSON leaves its field null, so code displaying these values must
     * handle null.
     */
    @Expose
    @SerializedName("CungHoangDao")
    public String CungHoangDao;

    /**
     * TrangMXH is stored as given; nothing here checks its format.
     */
    @Expose
    @SerializedName("TrangMXH")
    public String TrangMXH;

    @Expose
    @SerializedName("SoThich")
    public String SoThich;

    @Expose
    @SerializedName("TinhCach")
    public String TinhCach;

    @Expose
    @SerializedName("KyNang")
    public String KyNang;

    @Expose
    @SerializedName("DiaDiemYeuThich")
    public String DiaDiemYeuThich;

    @Expose
    @SerializedName("MonAnYeuThich")
    public String MonAnYeuThich;

    @Expose
    @SerializedName("ThanTuong")
    public String ThanTuong; //Thần tượng

    @Expose
    @SerializedName("NhacYeuThich")
    public String NhacYeuThich;

    @Expose
    @SerializedName("MonTheThaoYeuThich")
    public String MonTheThaoYeuThich;

    @Expose
    @SerializedName("NhomMau")
    public String NhomMau;

    /**
     * Gson can build instances through this no-arg constructor, so every field starts null until
     * parsing sets it.
     */
    public PersonalInfo(){}

    /**
     * Each getter returns the stored reference with no trimming or defaulting.
     */
    public String getCungHoangDao() {
        return CungHoangDao;
    }

    public String getDiaDiemYeuThich() {
        return DiaDiemYeuThich;
    }

    public String getKyNang() {
        return KyNang;
    }

    public String getMoTa() {
        return MoTa;
    }

    public String getMonAnYeuThich() {
        return MonAnYeuThich;
    }

    public String getMonTheThaoYeuThich() {
        return MonTheThaoYeuThich;
    }

    public String getNhacYeuThich() {
        return NhacYeuThich;
    }

    public String getNhomMau() {
        return NhomMau;
    }

    public String getSoThich() {
        return SoThich;
    }

    public String getThanTuong() {
        return ThanTuong;
    }

    public String getTinhCach() {
        return TinhCach;
    }

    public String getTrangMXH() {
        return TrangMXH;
    }
}

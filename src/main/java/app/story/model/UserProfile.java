/*
 * Models a full user profile that Gson fills from JSON keys named like its fields: contact and
 * identity strings, a nested UserRank under DangCap, int counters, two string lists, VIP data and
 * a nested PersonalInfo. Only a few fields have getters; the rest are read directly as public
 * fields.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserProfile
{
    @Expose
    @SerializedName("Id")
    public String Id;

    @Expose
    @SerializedName("MongoId")
    public String MongoId;

    @Expose
    @SerializedName("Email")
    public String Email;

    @Expose
    @SerializedName("Password")
    public String Password;

    @Expose
    @SerializedName("DisplayName")
    public String DisplayName;

    @Expose
    @SerializedName("BirthDay")
    public String BirthDay;

    @Expose
    @SerializedName("Gender")
    public String Gender;

    @Expose
    @SerializedName("Address")
    public String Address;

    @Expose
    @SerializedName("Phone")
    public String Phone;

    /**
     * Parsed into a UserRank object, which is null when the key is missing.
     */
    @Expose
    @SerializedName("DangCap")
    public UserRank DangCap;

    /**
     * KinhNghiem and TotalKinhNghiem are separate ints, both 0 when absent.
     */
    @Expose
    @SerializedName("KinhNghiem")
    public int KinhNghiem;

    @Expose
    @SerializedName("TotalKinhNghiem")
    public int TotalKinhNghiem;

    @Expose
    @SerializedName("Active")
    public int Active;

    @Expose
    @SerializedName("DanhHieu")
    public String DanhHieu;

    @Expose
    @SerializedName("LinhThach")
    public int LinhThach;

    @Expose
    @SerializedName("Avatar")
    public String Avatar;

    @Expose
    @SerializedName("UserName")
    public String UserName;

    @Expose
    @SerializedName("CongHien")
    public int CongHien;

    @Expose
    @SerializedName("SoTruyenTheoDoi")
    public int SoTruyenTheoDoi;

    @Expose
    @SerializedName("UserType")
    public int UserType;

    @Expose
    @SerializedName("NhomDich")
    public String NhomDich;

    @Expose
    @SerializedName("NhomDichID")
    public String NhomDichID;

    /**
     * LinhThu and PhapBao hold raw string lists and stay null when their keys are absent.
     */
    @Expose
    @SerializedName("LinhThu")
    public ArrayList<String> LinhThu;

    @Expose
    @SerializedName("PhapBao")
    public ArrayList<String> PhapBao;

    @Expose
    @SerializedName("ThongBao")
    public int ThongBao;

    @Expose
    @SerializedName("SoLanClickQuangCao")
    public int SoLanClickQuangCao;

    /**
     * DateVip stays a string with no parsing, alongside the IsVipMember boolean.
     */
    @Expose
    @SerializedName("DateVip")
    public String DateVip;

    @Expose
    @SerializedName("Wallpaper")
    public String Wallpaper;

    @Expose
    @SerializedName("IsVipMember")
    public boolean IsVipMember;

    /**
     * A nested PersonalInfo object, which getThongTinCaNhan returns as the same reference.
     */
    @Expose
    @SerializedName("ThongTinCaNhan")
    public PersonalInfo ThongTinCaNhan;

    @Expose
    @SerializedName("Thanks")
    public int Thanks;

    @Expose
    @SerializedName("NumberKNB")
    public int NumberKNB;

    /**
     * Gson can use this no-arg constructor, so every int starts at 0 and every reference at null
     * before parsing.
     */
    public UserProfile()  {}

    public String getAddress() {
        return Address;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public String getDanhHieu() {
        return DanhHieu;
    }

    public String getDateVip() {
        return DateVip;
    }

    public String getEmail() {
        return Email;
    }

    public String getGender() {
        return Gender;
    }

    /**
     * Together with getUserType, this is one of only two getters that return ints.
     */
    public int getNumberKNB() { return NumberKNB; }

    public PersonalInfo getThongTinCaNhan() {
        return ThongTinCaNhan;
    }

    public int getUserType() {
        return UserType;
    }
}

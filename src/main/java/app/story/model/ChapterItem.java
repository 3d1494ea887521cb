/*
 * Models one chapter record parsed by Gson, with ids for the record, a user, the chapter and its
 * story, plus a title, a count, a type code and a date string.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class ChapterItem extends BaseModel
{
    @Expose
    @SerializedName("Id")
    public String Id;
    @Expose
    @SerializedName("MongoId")
    public String MongoId;
    @Expose
    @SerializedName("UserID")
    public String UserID;
    @Expose
    @SerializedName("UserName")
    public String UserName;
    @Expose
    @SerializedName("ChapID")
    public String ChapID;
    @Expose
    @SerializedName("StoryID")
    public String StoryID;
    @Expose
    @SerializedName("TieuDeChap")
    public String TieuDeChap;
    /**
     * An int that stays 0 when the key is missing; only this, TieuDeChap and NgayMua have getters.
     */
    @Expose
    @SerializedName("NumberKNB")
    public int NumberKNB;
    @Expose
    @SerializedName("TypeChap")
    public int TypeChap;
    /**
     * Kept as a raw string, with no date parsing here.
     */
    @Expose
    @SerializedName("NgayMua")
    public String NgayMua;

    public ChapterItem() { }

    public String getNgayMua() { return NgayMua; }

    public int getNumberKNB() {
        return NumberKNB;
    }

    public String getTieuDeChap() {
        return TieuDeChap;
    }
}

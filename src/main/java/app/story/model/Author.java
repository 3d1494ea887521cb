/*
 * Maps one author record from JSON through Gson, with each field read from the key of the same
 * name.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class Author
{
    @Expose
    @SerializedName("Id")
    public String Id;
    @Expose
    @SerializedName("MongoId")
    public String MongoId;
    @Expose
    @SerializedName("TenTacGia")
    public String TenTacGia;
    @Expose
    @SerializedName("GioiThieu")
    public String GioiThieu;
    @Expose
    @SerializedName("HinhAnh")
    public String HinhAnh;
    /**
     * Stories is a list of plain strings, not author or story objects, and stays null when the key
     * is absent.
     */
    @Expose
    @SerializedName("Stories")
    public ArrayList<String> Stories;

    public Author() {}

    /**
     * Exposes TenTacGia under an English getter name; the other fields are read as public fields.
     */
    public String getAuthorName() {
        return TenTacGia;
    }
}

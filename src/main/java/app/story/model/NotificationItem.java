/*
 * Gson model of one notification. The JSON keys map onto public fields of the same names, and only
 * the content, creation date and user name have getters.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class NotificationItem extends BaseModel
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
    @SerializedName("DateCreate")
    public String DateCreate;
    /**
     * The key is spelled "ContentNotifyCation" in the JSON. Changing the string to match the field
     * name stops the content from parsing.
     */
    @Expose
    @SerializedName("ContentNotifyCation")
    public String ContentNotification;
    /**
     * IsRead is a raw int with no getter, and it is 0 when absent.
     */
    @Expose
    @SerializedName("IsRead")
    public int IsRead;

    /**
     * The empty constructor lets Gson create the object before it fills the fields.
     */
    public NotificationItem() { }

    public String getContent() {
        return ContentNotification;
    }

    public String getDateCreate() {
        return DateCreate;
    }

    public String getUserName() {
        return UserName;
    }

}

/*
 * A Gson model for an item whose id, name and int type come from the keys Id, Name and type.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class NamedItem {

    @SerializedName("Id")
    public String id;

    @SerializedName("Name")
    public String name;

    /**
     * This key is lowercase, unlike Id and Name. It has no getter and is 0 when the key is absent.
     */
    @SerializedName("type")
    public int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

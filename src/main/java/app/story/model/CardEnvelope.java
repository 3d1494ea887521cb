/*
 * Maps a reply shaped as {"success": bool, "data": {...}}, where the data object is parsed as a
 * CardResult holding status, cardAmount and message.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardEnvelope {
    @SerializedName("success")
    @Expose
    public boolean success;

    @SerializedName("data")
    @Expose
    public CardResult data;

    public CardResult getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}

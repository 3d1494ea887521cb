/*
 * Reads a "message" string and a "contentvip" string from a reply; both stay null when their keys
 * are missing.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class VipMessage {
    @SerializedName("message")
    public String message;

    @SerializedName("contentvip")
    public String contentVip;

    public String getContentVip() {
        return contentVip;
    }

    public String getMessage() {
        return message;
    }
}

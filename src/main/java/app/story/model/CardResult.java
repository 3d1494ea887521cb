/*
 * Holds the status, cardAmount and message of a card result, read from the "data" object of a
 * CardEnvelope; callers access the fields directly.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardResult {
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("cardAmount")
    @Expose
    public int cardAmount;

    @SerializedName("message")
    @Expose
    public String message;
}

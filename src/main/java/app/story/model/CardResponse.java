/*
 * Maps the same status, cardAmount and message keys as CardResult, but reads them from the top
 * level of the JSON rather than from under "data". Only message has a getter.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardResponse {

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("cardAmount")
    @Expose
    public int cardAmount;
    @SerializedName("message")
    @Expose
    public String message;

    public String getMessage() {
        return message;
    }
}

/*
 * Unwraps the top-level "data" object into a ReviewData.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class ReviewResponse {

    @SerializedName("data")
    public ReviewData data;

    public ReviewData getData() {
        return data;
    }
}

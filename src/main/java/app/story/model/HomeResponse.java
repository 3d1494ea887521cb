/*
 * Gson envelope whose only mapped field is data; any other key in the reply is ignored.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data key is parsed as HomeData and is null when absent.
 */
public class HomeResponse {
    @SerializedName("data")
    public HomeData data;

    public HomeData getData() {
        return data;
    }
}

/*
 * Gson maps the top-level "data" object to SplashData and leaves it null when the key is missing.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

/**
 * Outer envelope of the splash-screen reply; the payload sits under "data".
 */
public class SplashResponse {
    @SerializedName("data")
    public SplashData data;

    public SplashData getData() {
        return data;
    }
}

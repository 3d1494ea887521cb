/*
 * Gson wrapper of the splash payload; getList returns null when "danhsach" is absent.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the "danhsach" key onto a single SplashStory object, not a list.
 */
public class SplashData {
    @SerializedName("danhsach")
    public SplashStory list;

    public SplashStory getList() {
        return list;
    }
}

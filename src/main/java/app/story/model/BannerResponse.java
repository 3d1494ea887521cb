/*
 * Wraps the banner list that Gson reads from the top-level data key.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerResponse
{
    @SerializedName("data")
    public ArrayList<Banner> data;

    public ArrayList<Banner> getData() { return data; }
}

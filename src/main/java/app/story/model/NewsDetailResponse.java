/*
 * Wraps a single news item that Gson reads from the top-level data key.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class NewsDetailResponse
{
    @SerializedName("data")
    public NewsItem data;

    public NewsDetailResponse() { }

    public NewsItem getData() { return data; }

}

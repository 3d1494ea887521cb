/*
 * Wraps the news list object found under the top-level data key.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class NewsListResponse
{
    @SerializedName("data")
    public NewsListData data;

    public NewsListResponse() { }

    public NewsListData getData() { return data; }
}

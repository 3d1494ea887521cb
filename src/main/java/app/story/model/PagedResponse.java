/*
 * Pairs a total from the total key with a chapter list object from data.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class PagedResponse
{
    @SerializedName("total")
    public int total;

    @SerializedName("data")
    public ChapterItemList data;

    public PagedResponse() { }

    public ChapterItemList getData() { return data; }
}

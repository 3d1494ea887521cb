/*
 * Wraps the link list object found under the top-level data key.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class LinkListResponse
{
    @SerializedName("data")
    public LinkListData data;

    public LinkListData getData() { return data; }
}

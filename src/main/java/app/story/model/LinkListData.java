/*
 * Holds the string list Gson reads from the listlink key.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LinkListData
{
    @SerializedName("listlink")
    public ArrayList<String> links;

    public ArrayList<String> getLinks() { return links; }
}

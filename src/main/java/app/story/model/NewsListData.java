/*
 * Holds the news item list Gson reads from the listtin key.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsListData
{
    @SerializedName("listtin")
    public ArrayList<NewsItem> news;

    public ArrayList<NewsItem> getNews() { return news; }
}

/*
 * Wraps the notification list Gson reads from data; the list stays null if that key is absent.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class NotificationListResponse
{
    @SerializedName("data")
    public ArrayList<NotificationItem> data;

    public NotificationListResponse() { }

    public ArrayList<NotificationItem> getData() { return data; }
}

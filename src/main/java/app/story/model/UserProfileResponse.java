/*
 * Wraps the user profile that Gson reads from the top-level data key.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class UserProfileResponse
{
    @SerializedName("data")
    public UserProfile data;

    public UserProfileResponse() { }

    public UserProfile getData() { return data; }
}

/*
 * Reads a success flag and, from the data key, a user account; only the flag has a getter.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class UserResponse
{
    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("data")
    public UserAccount userData;

    public UserResponse() { }

    public boolean isSuccess() {
        return success;
    }
}

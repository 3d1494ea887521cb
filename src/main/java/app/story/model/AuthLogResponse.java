/*
 * Carries a sign-in reply that Gson fills from JSON: a user account under the key userlog and two
 * token strings from token and refreshTK, each returned unchanged by its getter.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class AuthLogResponse
{
    @Expose
    @SerializedName("userlog")
    public UserAccount userLog;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("refreshTK")
    public String refreshToken;

    public AuthLogResponse() { }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public UserAccount getUserLog() { return userLog; }
}

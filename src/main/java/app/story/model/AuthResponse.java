/*
 * Carries an auth reply parsed by Gson: the account comes from the JSON key user, the tokens from
 * token and refreshTK, and each getter returns its field unchanged.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class AuthResponse
{
    @Expose
    @SerializedName("user")
    public UserAccount user;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("refreshTK")
    public String refreshToken;

    public AuthResponse() { }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public UserAccount getUser() { return user; }
}

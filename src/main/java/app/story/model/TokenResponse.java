/*
 * Reads the top-level "token" string; getToken returns null if the key is absent.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("token")
    @Expose
    public String token;

    public String getToken() {
        return token;
    }
}

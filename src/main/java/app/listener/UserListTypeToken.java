/*
 * Gives Gson the generic type ArrayList of UserAccount; the LoginActivity argument is not used.
 */
package app.listener;

import app.story.model.UserAccount;

import com.alvilix.sieuhay.activity.LoginActivity;

import java.util.ArrayList;

public class UserListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<UserAccount>> {

    public UserListTypeToken(LoginActivity la) {
    }
}

/*
 * Gson type token for ArrayList<FollowItem>, so a list can be deserialized with its element type
 * kept.
 */
package app.account;

import app.story.model.FollowItem;

import java.util.ArrayList;

public class FavoriteListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<FollowItem>> {
    public FavoriteListTypeToken(FollowingFragment fragment) {
        super();
    }
}

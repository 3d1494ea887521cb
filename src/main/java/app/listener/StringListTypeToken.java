/*
 * Gson type token carrying the generic type ArrayList<String> for parsing JSON string lists.
 */
package app.listener;

import com.alvilix.sieuhay.activity.SearchActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StringListTypeToken extends TypeToken<ArrayList<String>> {

    public StringListTypeToken(SearchActivity activity) {
    }
}

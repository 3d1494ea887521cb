/*
 * Subclassing fixes the type argument, so getType() returns the full ArrayList<Category> that Gson
 * needs despite erasure.
 */
package app.listener;

import app.story.model.Category;
import com.alvilix.sieuhay.activity.MainActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token capturing ArrayList<Category> for generic deserialization.
 */
public class CategoryListTypeToken extends TypeToken<ArrayList<Category>>
{
    public CategoryListTypeToken(MainActivity activity)
    {
        super();
    }
}

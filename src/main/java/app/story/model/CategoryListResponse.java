/*
 * Wraps the category array under the top-level "data" key; getCategories returns it, or null when
 * the key is absent.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryListResponse {
    @SerializedName("data")
    public ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}

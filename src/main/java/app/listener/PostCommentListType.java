/*
 * Gson TypeToken subclass that captures the generic type ArrayList<EmoticonItem>, so JSON can be
 * parsed straight into that list.
 */
package app.listener;

import com.alvilix.sieuhay.activity.PostCommentActivity;

import app.story.model.EmoticonItem;

import java.util.ArrayList;

public class PostCommentListType extends com.google.gson.reflect.TypeToken<ArrayList<EmoticonItem>> {

    public PostCommentListType(PostCommentActivity activity) {
        // Empty! For underlying superclass type binding
    }
}

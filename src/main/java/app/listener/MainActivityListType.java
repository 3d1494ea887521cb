/*
 * Gson TypeToken subclass that captures the generic type ArrayList<ChatMessage>, so JSON can be
 * parsed into that list.
 */
package app.listener;

import app.story.model.ChatMessage;

import com.alvilix.sieuhay.activity.MainActivity;

import java.util.ArrayList;

public class MainActivityListType extends com.google.gson.reflect.TypeToken<ArrayList<ChatMessage>> {

    public MainActivityListType(MainActivity activity) {
        // Empty! For underlying superclass type binding
    }
}

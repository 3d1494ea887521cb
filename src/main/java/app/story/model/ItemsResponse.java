/*
 * Reads the top-level "data" array into a list of EmoticonItem; a missing key leaves getData
 * returning null.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemsResponse {
    @SerializedName("data")
    public ArrayList<EmoticonItem> data;

    public ArrayList<EmoticonItem> getData() {
        return data;
    }
}

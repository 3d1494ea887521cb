/*
 * Reads the item array stored under the "pb" key into a list of InventoryItem objects.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InventoryList {
    @SerializedName("pb")
    public ArrayList<InventoryItem> items;

    public ArrayList<InventoryItem> getItems() {
        return items;
    }

}

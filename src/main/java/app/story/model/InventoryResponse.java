/*
 * Unwraps the top-level "data" object into an InventoryList, whose items sit under "pb".
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

//kho vat pham
public class InventoryResponse {
    @SerializedName("data")
    public InventoryList data;

    public InventoryList getData() {
        return data;
    }
}

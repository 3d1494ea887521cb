/*
 * Expects nested data shaped as {"data": {"data": [...]}, "total": n}, so the list itself is
 * reached through getData().getData().
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

public class TransactionListResponse {
    @SerializedName("data")
    public TransactionList data;
    @SerializedName("total")
    public int total;

    public TransactionList getData() {
        return data;
    }
}

/*
 * Reads the "data" array into Transaction objects; this object is itself the "data" of a
 * TransactionListResponse.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionList {
    @SerializedName("data")
    public ArrayList<Transaction> data;

    public ArrayList<Transaction> getData() {
        return data;
    }
}

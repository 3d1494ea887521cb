/*
 * Unwraps a JSON object whose "data" key holds an array of Artifact objects; a missing key leaves
 * getData returning null.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArtifactListResponse {
    @SerializedName("data")
    public ArrayList<Artifact> data;

    public ArrayList<Artifact> getData() {
        return data;
    }
}

/*
 * Holds a token refresh reply: a success flag plus a data field that may carry a TokenResponse
 * object. The nested deserializer parses the reply with default Gson rules and then maps a
 * non-null, non-primitive data value onto payload. A plain data value is passed to setMessage,
 * which keeps nothing.
 */
package com.alvilix.sieuhay.model;

import app.story.model.TokenResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class RefreshDataModel {

    /**
     * Primitive boolean, so it is false when the reply omits success.
     */
    @Expose @SerializedName("success")
    public boolean success;

    public TokenResponse payload;

    @Expose @SerializedName("data")
    public Object data;

    /**
     * Has no body and the class has no message field, so a primitive data value is dropped.
     */
    public void setMessage(String st) {
    }

    public TokenResponse getPayload() {
        return payload;
    }

    public void setPayload(TokenResponse payload) {
        this.payload = payload;
    }

    public boolean getSuccess() {
        return success;
    }

    public static class DataStateDeserializer implements JsonDeserializer<RefreshDataModel> {

        @Override
        public RefreshDataModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A separate Gson is used so parsing the same type does not loop back into this
            // deserializer.
            RefreshDataModel data = new Gson().fromJson(json, RefreshDataModel.class);
            if (json.getAsJsonObject().has("data")) {
                JsonElement jsonPlayload = json.getAsJsonObject().get("data");
                // A data key holding null leaves payload null.
                if (jsonPlayload != null && !(jsonPlayload instanceof JsonNull)) {
                    if (jsonPlayload instanceof JsonPrimitive)
                    {
                        data.setMessage(jsonPlayload.getAsString());
                    }
                    else {
                        // Objects and arrays both take this branch and are mapped onto
                        // TokenResponse.
                        data.setPayload(new Gson().fromJson(jsonPlayload, TokenResponse.class));
                    }
                }
            }
            return data;
        }
    }

}

/*
 * Holds a login-style reply whose data is either a text message or an AuthResponse object. The
 * nested deserializer maps the whole reply with a plain Gson, then checks data: a primitive is
 * stored as message and an object or array is mapped onto AuthResponse as payload.
 */
package com.alvilix.sieuhay.model;

import app.story.model.AuthResponse;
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

public class UserDataModel {

    /**
     * Boolean wrapper, so an absent success key leaves it null; callers unboxing getSuccess would
     * then get a NullPointerException.
     */
    @Expose @SerializedName("success")
    public Boolean success;

    public AuthResponse payload;

    /**
     * Holds the raw parsed value as generic maps, lists or primitives; payload and message give
     * the typed forms.
     */
    @Expose @SerializedName("data")
    public Object data;

    public String message;

    public String getMessage() {
        return message;
    }

    public void setPayload(AuthResponse payload) {
        this.payload = payload;
    }

    public void setMessage(String st) {
        this.message = st;
    }

    public Boolean getSuccess() {
        return success;
    }

    public AuthResponse getPayload() {
        return payload;
    }

    public static class DataStateDeserializer implements JsonDeserializer<UserDataModel> {

        @Override
        public UserDataModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A new Gson is created here because calling the context for this same type would
            // invoke this method again.
            UserDataModel data = new Gson().fromJson(json, UserDataModel.class);
            if (json.getAsJsonObject().has("data")) {
                JsonElement jsonPlayload = json.getAsJsonObject().get("data");
                // Null or missing data leaves message and payload as the first parse left them.
                if (jsonPlayload != null && !(jsonPlayload instanceof JsonNull)) {
                    if (jsonPlayload instanceof JsonPrimitive)
                    {
                        // e.g. a numeric data value 0 is stored as the text "0".
                        data.setMessage(jsonPlayload.getAsString());
                    }
                    else {
                        data.setPayload(new Gson().fromJson(jsonPlayload, AuthResponse.class));
                    }
                }
            }
            return data;
        }
    }

}

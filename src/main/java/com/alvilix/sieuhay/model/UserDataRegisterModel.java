/*
 * Holds the reply to a registration request: a success flag and a data field that is either a
 * plain value or an AuthLogResponse object. The nested deserializer runs a default Gson parse of
 * the whole reply, then reads data once more to decide whether it becomes message text or the
 * typed payload.
 */
package com.alvilix.sieuhay.model;

import app.story.model.AuthLogResponse;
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

public class UserDataRegisterModel {

    /**
     * Primitive boolean, defaulting to false when the reply has no success key.
     */
    @Expose @SerializedName("success")
    public boolean success;

    /**
     * Set only when data is present, non-null and not a primitive.
     */
    public AuthLogResponse payload;

    @Expose @SerializedName("data")
    public Object data;

    public String message;

    public String getMessage() {
        return message;
    }

    public void setPayload(AuthLogResponse payload) {
        this.payload = payload;
    }

    public void setMessage(String st) {
        this.message = st;
    }

    public AuthLogResponse getPayload() {
        return payload;
    }

    public boolean getSuccess() {
        return success;
    }

    public static class DataStateDeserializer implements JsonDeserializer<UserDataRegisterModel> {

        @Override
        public UserDataRegisterModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A plain Gson is used so this type is not routed back into this deserializer.
            UserDataRegisterModel data = new Gson().fromJson(json, UserDataRegisterModel.class);
            if (json.getAsJsonObject().has("data")) {
                JsonElement jsonPlayload = json.getAsJsonObject().get("data");
                // A data key holding JSON null is ignored, so neither message nor payload is set
                // from it.
                if (jsonPlayload != null && !(jsonPlayload instanceof JsonNull)) {
                    if (jsonPlayload instanceof JsonPrimitive)
                    {
                        // getAsString gives text for strings, numbers and booleans alike.
                        data.setMessage(jsonPlayload.getAsString());
                    }
                    else {
                        // Objects and arrays both reach this branch and are mapped onto
                        // AuthLogResponse.
                        data.setPayload(new Gson().fromJson(jsonPlayload, AuthLogResponse.class));
                    }
                }
            }
            return data;
        }
    }

}

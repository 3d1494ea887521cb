/*
 * Holds the reply to a card payment request: a success flag and a data field that is either a
 * plain value or a CardResponse object. The nested deserializer does a default Gson parse of the
 * whole reply and then examines data itself, storing a primitive as message and anything else as
 * the typed payload.
 */
package com.alvilix.sieuhay.model;

import app.story.model.CardResponse;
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

public class PaymentResultModel {

    /**
     * A primitive boolean, so a reply missing success reads as false.
     */
    @Expose @SerializedName("success")
    public boolean success;

    /**
     * Left null unless data is a non-null, non-primitive value.
     */
    public CardResponse payload;

    @Expose @SerializedName("data")
    public Object data;

    public String message;

    public String getMessage() {
        return message;
    }

    public void setPayload(CardResponse payload) {
        this.payload = payload;
    }

    public void setMessage(String st) {
        this.message = st;
    }

    public CardResponse getPayload() {
        return payload;
    }

    public boolean getSuccess() {
        return success;
    }

    public static class DataStateDeserializer implements JsonDeserializer<PaymentResultModel> {

        @Override
        public PaymentResultModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Uses its own Gson instance, since routing this type back through the context would
            // re-enter this deserializer.
            PaymentResultModel data = new Gson().fromJson(json, PaymentResultModel.class);
            if (json.getAsJsonObject().has("data")) {
                JsonElement jsonPlayload = json.getAsJsonObject().get("data");
                // Key present but null leaves both message and payload untouched.
                if (jsonPlayload != null && !(jsonPlayload instanceof JsonNull)) {
                    if (jsonPlayload instanceof JsonPrimitive)
                    {
                        // getAsString also turns numbers and booleans into text, e.g. 5 becomes
                        // "5".
                        data.setMessage(jsonPlayload.getAsString());
                    }
                    else {
                        data.setPayload(new Gson().fromJson(jsonPlayload, CardResponse.class));
                    }
                }
            }
            return data;
        }
    }

}

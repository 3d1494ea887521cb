/*
 * Holds a server reply for a VIP chapter purchase, made of a nullable success flag and a data
 * field whose shape varies. The nested deserializer first maps the whole reply with default Gson
 * rules, then inspects data to fill either message (plain value) or payload (VipMessage).
 */
package com.alvilix.sieuhay.model;

import app.story.model.VipMessage;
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

public class BuyChapVipDataModel {

    /**
     * A Boolean rather than a boolean, so a reply without success leaves it null instead of false.
     */
    @Expose @SerializedName("success")
    public Boolean success;

    public VipMessage payload;
    @Expose @SerializedName("data")
    public Object data;
    public String message;

    public VipMessage getPayload() {
        return payload;
    }

    public void setPayload(VipMessage payload) {
        this.payload = payload;
    }

    public void setMessage(String st) {
        this.message = st;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public static class DataStateDeserializer implements JsonDeserializer<BuyChapVipDataModel> {

        @Override
        public BuyChapVipDataModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A fresh Gson without this deserializer is used, because mapping the same type
            // through the context would call this method again.
            BuyChapVipDataModel data = new Gson().fromJson(json, BuyChapVipDataModel.class);
            if (json.getAsJsonObject().has("data")) {
                JsonElement jsonPlayload = json.getAsJsonObject().get("data");
                // A present key holding JSON null is skipped, leaving message and payload as the
                // first parse set them.
                if (jsonPlayload != null && !(jsonPlayload instanceof JsonNull)) {
                   // A string value is kept as message text; a number or boolean is turned into
                   // its string form by getAsString.
                   if (jsonPlayload instanceof JsonPrimitive)
                   {
                       data.setMessage(jsonPlayload.getAsString());
                   }
                   else
                   {
                       // Any non-primitive value, object or array, is mapped onto VipMessage here.
                       data.setPayload(new Gson().fromJson(jsonPlayload, VipMessage.class));
                   }

                }
            }
            return data;
        }
    }

}

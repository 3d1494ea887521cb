/*
 * Transaction is one recharge record read from JSON: date, status, amount, charge type and serial
 * code, plus user and key values that have no getters. The date stays a String, and status, amount
 * and typeCharge are ints, so absent keys read as 0.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction extends BaseModel {
    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("MongoId")
    @Expose
    public String mongoId;
    @SerializedName("NgayNap")
    @Expose
    public String rechargeDate;
    @SerializedName("Status")
    @Expose
    public int status;
    /**
     * amount holds the SoTien value exactly as sent, with no unit conversion here.
     */
    @SerializedName("SoTien")
    @Expose
    public int amount;
    @SerializedName("UserName")
    @Expose
    public String userName;
    @SerializedName("UserID")
    @Expose
    public String userId;
    @SerializedName("Key_Trans1")
    @Expose
    public String keyTrans1;
    @SerializedName("TypeCharge")
    @Expose
    public int typeCharge;
    @SerializedName("maseri")
    @Expose
    public String serialCode;

    public String getSerialCode() {
        return serialCode;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public int getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public int getTypeCharge() {
        return typeCharge;
    }
}

/*
 * Holds one value entry of an order promotion: type and status strings, a numeric value, a
 * description, a bill id and bill link, and a custom buyer-detail description. Jackson uses the
 * explicit JSON keys, ignores unknown ones and omits null fields on output. Instances are
 * flattened and rebuilt through writeToParcel and the Parcel constructor, and ECOrderPromotion
 * relies on CREATOR to rebuild its list of these.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PromotionValue
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECOrderPromotionValue extends ECDataModel implements Parcelable {
    /**
     * Simple class name, "ECOrderPromotionValue", usable as a log tag.
     */
    public static final String TAG = ECOrderPromotionValue.class.getSimpleName();
    @JsonProperty("type")
    private String type;
    @JsonProperty("status")
    private String status;
    @JsonProperty("value")
    private double value;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("billId")
    private String billId;
    @JsonProperty("billUrl")
    private String billUrl;
    /**
     * The JSON key is "buyerDetailCustDesc" while the Java name is buyerDetailCustomDesc. The
     * annotation on the field and on both accessors binds them together, so renaming the Java
     * members does not change the JSON.
     */
    @JsonProperty("buyerDetailCustDesc")
    private String buyerDetailCustomDesc;

    public ECOrderPromotionValue() {
    }

    @JsonProperty("billId")
    public String getBillId() {
        return billId;
    }

    @JsonProperty("billUrl")
    public String getBillUrl() {
        return billUrl;
    }

    @JsonProperty("buyerDetailCustDesc")
    public String getBuyerDetailCustomDesc() {
        return buyerDetailCustomDesc;
    }

    @JsonProperty("desc")
    public String getDesc() {
        return desc;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("value")
    public double getValue() {
        return value;
    }

    @JsonProperty("billId")
    public void setBillId(final String billId) {
        this.billId = billId;
    }

    @JsonProperty("billUrl")
    public void setBillUrl(final String billUrl) {
        this.billUrl = billUrl;
    }

    @JsonProperty("buyerDetailCustDesc")
    public void setBuyerDetailCustomDesc(final String buyerDetailCustomDesc) {
        this.buyerDetailCustomDesc = buyerDetailCustomDesc;
    }

    @JsonProperty("desc")
    public void setDesc(final String desc) {
        this.desc = desc;
    }

    @JsonProperty("status")
    public void setStatus(final String status) {
        this.status = status;
    }

    @JsonProperty("type")
    public void setType(final String type) {
        this.type = type;
    }

    @JsonProperty("value")
    public void setValue(final double value) {
        this.value = value;
    }

    public static final Creator<ECOrderPromotionValue> CREATOR = new Creator<ECOrderPromotionValue>() {
        @Override
        public ECOrderPromotionValue createFromParcel(final Parcel source) {
            return new ECOrderPromotionValue(source);
        }

        @Override
        public ECOrderPromotionValue[] newArray(final int size) {
            return new ECOrderPromotionValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The seven values are written in declaration order, and the Parcel constructor must read
        // them back in exactly this order.
        dest.writeString(this.type);
        dest.writeString(this.status);
        // value is a primitive double, so it cannot be null. It is written even when the JSON
        // lacked it, as the default 0.0.
        dest.writeDouble(this.value);
        dest.writeString(this.desc);
        dest.writeString(this.billId);
        dest.writeString(this.billUrl);
        dest.writeString(this.buyerDetailCustomDesc);
    }

    protected ECOrderPromotionValue(final Parcel in) {
        this.type = in.readString();
        this.status = in.readString();
        this.value = in.readDouble();
        this.desc = in.readString();
        this.billId = in.readString();
        this.billUrl = in.readString();
        // buyerDetailCustomDesc is last on both sides; a new field must be added at the same
        // position in both methods.
        this.buyerDetailCustomDesc = in.readString();
    }
}

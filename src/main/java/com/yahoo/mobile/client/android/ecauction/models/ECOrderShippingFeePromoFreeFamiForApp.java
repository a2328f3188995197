/*
 * Holds a promotion flag together with a discount amount, a bill id and a bill link. Jackson binds
 * the four explicit JSON keys and ignores unknown ones. With NON_EMPTY, it leaves out null and
 * empty-string values when writing. The same four values are flattened to a Parcel and rebuilt by
 * the Parcel constructor in matching order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ShippingFeePromoFreeFamiForApp
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Keep
public class ECOrderShippingFeePromoFreeFamiForApp extends ECDataModel implements Parcelable {
    public static final String TAG = ECOrderShippingFeePromoFreeFamiForApp.class.getSimpleName();
    @JsonProperty("isPromotion")
    private boolean isPromotion;
    @JsonProperty("discount")
    private double discount;
    @JsonProperty("billId")
    private String billId;
    @JsonProperty("billUrl")
    private String billUrl;

    public ECOrderShippingFeePromoFreeFamiForApp() {
    }

    @JsonProperty("billId")
    public String getBillId() {
        return billId;
    }

    @JsonProperty("billUrl")
    public String getBillUrl() {
        return billUrl;
    }

    @JsonProperty("discount")
    public double getDiscount() {
        return discount;
    }

    /**
     * Jackson would derive "promotion" from both isPromotion() and setPromotion. The explicit
     * "isPromotion" key on the field and both accessors keeps the Java names matched to that JSON
     * key.
     */
    @JsonProperty("isPromotion")
    public boolean isPromotion() {
        return isPromotion;
    }

    @JsonProperty("billId")
    public void setBillId(final String billId) {
        this.billId = billId;
    }

    @JsonProperty("billUrl")
    public void setBillUrl(final String billUrl) {
        this.billUrl = billUrl;
    }

    @JsonProperty("discount")
    public void setDiscount(final double discount) {
        this.discount = discount;
    }

    @JsonProperty("isPromotion")
    public void setPromotion(final boolean promotion) {
        this.isPromotion = promotion;
    }

    public static final Creator<ECOrderShippingFeePromoFreeFamiForApp> CREATOR = new Creator<ECOrderShippingFeePromoFreeFamiForApp>() {
        @Override
        public ECOrderShippingFeePromoFreeFamiForApp createFromParcel(final Parcel source) {
            return new ECOrderShippingFeePromoFreeFamiForApp(source);
        }

        @Override
        public ECOrderShippingFeePromoFreeFamiForApp[] newArray(final int size) {
            return new ECOrderShippingFeePromoFreeFamiForApp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The flag is written as a byte, 1 or 0, because it is read back with readByte and
        // compared with zero. The order is flag, discount, billId, billUrl.
        dest.writeByte((byte) (this.isPromotion ? 1 : 0));
        dest.writeDouble(this.discount);
        dest.writeString(this.billId);
        dest.writeString(this.billUrl);
    }

    protected ECOrderShippingFeePromoFreeFamiForApp(final Parcel in) {
        // Must mirror writeToParcel exactly: a byte, a double, then two strings.
        this.isPromotion = in.readByte() != 0;
        this.discount = in.readDouble();
        this.billId = in.readString();
        this.billUrl = in.readString();
    }
}

/*
 * Holds an amount and a promotion flag, with the JSON names pinned to "amount" and "isPromotion"
 * on the fields and the accessors so that Jackson does not derive a "promotion" property from
 * isPromotion() and setPromotion(). With NON_EMPTY inclusion, Jackson skips properties it
 * considers empty when serializing this object. The flag and amount travel through a Parcel in a
 * fixed order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ECOrderFvf extends ECDataModel implements Parcelable {

    public static final String TAG = ECOrderFvf.class.getSimpleName();
    @JsonProperty("amount")
    private double amount;
    @JsonProperty("isPromotion")
    private boolean isPromotion;

    /**
     * No-arg constructor needed by Jackson; amount starts at 0.0 and the flag at false.
     */
    public ECOrderFvf() {}

    @JsonProperty("amount")
    public double getAmount() { return amount; }

    @JsonProperty("isPromotion")
    public boolean isPromotion() { return isPromotion; }

    @JsonProperty("amount")
    public void setAmount(double amount) {
        this.amount = amount;
    }

    @JsonProperty("isPromotion")
    public void setPromotion(boolean promotion) { isPromotion = promotion; }

    /**
     * Parcelable boilerplate
     */

    public static final Creator<ECOrderFvf> CREATOR = new Creator<ECOrderFvf>() {
        @Override
        public ECOrderFvf createFromParcel(Parcel in) {
            return new ECOrderFvf(in);
        }

        @Override
        public ECOrderFvf[] newArray(int size) {
            return new ECOrderFvf[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0, before the double; the constructor reads the
        // byte first and treats any nonzero value as true.
        dest.writeByte((byte) (isPromotion? 1 : 0));
        dest.writeDouble(amount);
    }

    protected ECOrderFvf(Parcel in) {
        isPromotion = in.readByte() != 0;
        amount = in.readDouble();
    }
}

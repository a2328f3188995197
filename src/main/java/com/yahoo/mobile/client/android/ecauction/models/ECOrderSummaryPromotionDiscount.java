/*
 * Carries the two thresholds of an order promotion discount, a price threshold and a quantity
 * threshold, both stored as doubles. Jackson fills them through the plain getters and setters and
 * ignores unknown keys, and the Parcel methods copy them with priceConstrain first and
 * amountUnitConstrain second.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECOrderSummaryPromotionDiscount extends ECDataModel implements Parcelable {

    public static final String TAG = ECOrderSummaryPromotionDiscount.class.getSimpleName();

    /**
     * 金額門檻
     */
    private double priceConstrain;
    /**
     * 數量門檻
     */
    private double amountUnitConstrain;

    /**
     * Jackson needs this to create an empty object and then call the setters; both thresholds
     * start at 0 and stay 0 if their keys are missing.
     */
    public ECOrderSummaryPromotionDiscount() {
        // default constructor
    }

    public double getAmountUnitConstrain() {
        return amountUnitConstrain;
    }

    public double getPriceConstrain() {
        return priceConstrain;
    }

    public void setAmountUnitConstrain(double amountUnitConstrain) {
        this.amountUnitConstrain = amountUnitConstrain;
    }

    public void setPriceConstrain(double priceConstrain) {
        this.priceConstrain = priceConstrain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // priceConstrain goes first. Both values are doubles, so if the Parcel constructor read
        // them in a different order they would swap silently with no error.
        dest.writeDouble(this.priceConstrain);
        dest.writeDouble(this.amountUnitConstrain);
    }

    public static final Creator<ECOrderSummaryPromotionDiscount> CREATOR = new Creator<ECOrderSummaryPromotionDiscount>() {
        @Override
        public ECOrderSummaryPromotionDiscount createFromParcel(Parcel source) {
            return new ECOrderSummaryPromotionDiscount(source);
        }

        @Override
        public ECOrderSummaryPromotionDiscount[] newArray(int size) {
            return new ECOrderSummaryPromotionDiscount[size];
        }
    };

    protected ECOrderSummaryPromotionDiscount(Parcel in) {
        this.priceConstrain = in.readDouble();
        this.amountUnitConstrain = in.readDouble();
    }
}

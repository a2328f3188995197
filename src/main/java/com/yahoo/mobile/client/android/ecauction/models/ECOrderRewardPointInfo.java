/*
 * Holds the reward points used for an order and the points refunded, both as doubles mapped from
 * the "usedPoint" and "refundPoint" JSON keys. Unlike the sibling models it declares no TAG. It
 * travels by Parcel as two doubles, written and read in the same order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 訂單點數資訊
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECOrderRewardPointInfo extends ECDataModel implements Parcelable {
    /** 使用的點數 */
    @JsonProperty("usedPoint")
    private double usedPoint;
    /** 退回的點數 */
    @JsonProperty("refundPoint")
    private double refundPoint;

    /**
     * Jackson and callers that fill the points through setters create instances with this
     * constructor.
     */
    public ECOrderRewardPointInfo() {
    }

    public double getRefundPoint() {
        return refundPoint;
    }

    public double getUsedPoint() {
        return usedPoint;
    }

    public void setRefundPoint(final double refundPoint) {
        this.refundPoint = refundPoint;
    }

    public void setUsedPoint(final double usedPoint) {
        this.usedPoint = usedPoint;
    }

    public static final Creator<ECOrderRewardPointInfo> CREATOR = new Creator<ECOrderRewardPointInfo>() {
        @Override
        public ECOrderRewardPointInfo createFromParcel(final Parcel source) {
            return new ECOrderRewardPointInfo(source);
        }

        @Override
        public ECOrderRewardPointInfo[] newArray(final int size) {
            return new ECOrderRewardPointInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // usedPoint goes first and refundPoint second. Reading them in the other order would swap
        // the two amounts without any error, since both are doubles.
        dest.writeDouble(this.usedPoint);
        dest.writeDouble(this.refundPoint);
    }

    protected ECOrderRewardPointInfo(final Parcel in) {
        this.usedPoint = in.readDouble();
        this.refundPoint = in.readDouble();
    }
}

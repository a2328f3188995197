/*
 * Holds six permission flags returned for an order, such as whether it can be shipped, cancelled
 * or rated, and carries them across components as a Parcelable. Jackson fills the flags through
 * the is and set accessors, so with standard bean naming the JSON keys are canShip, getBackCargo
 * and so on. Any key the response omits keeps its Java default of false.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The model for order actions, which determine which actions can be performed on an order.
 */

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECOrderAction extends ECDataModel implements Parcelable {
    public static final String TAG = "ECOrderAction";
    public static final Parcelable.Creator<ECOrderAction> CREATOR = new Parcelable.Creator<ECOrderAction>() {
        @Override
        public ECOrderAction createFromParcel(Parcel source) {
            return new ECOrderAction(source);
        }

        @Override
        public ECOrderAction[] newArray(int size) {
            return new ECOrderAction[size];
        }
    };
    /**
     * Each flag is a primitive that defaults to false, so a newly constructed action object allows
     * nothing until a flag is set.
     */
    private boolean canShip;
    private boolean canPrintCVSDeliver;
    private boolean getBackCargo;
    private boolean canCancel;
    private boolean canDoSupplement;
    private boolean canRate;

    public ECOrderAction() {
    }

    /**
     * Reads six bytes in the order writeToParcel writes them: canShip, canPrintCVSDeliver,
     * getBackCargo, canCancel, canDoSupplement, canRate. Any nonzero byte reads as true.
     */
    protected ECOrderAction(Parcel in) {
        this.canShip = in.readByte() != 0;
        this.canPrintCVSDeliver = in.readByte() != 0;
        this.getBackCargo = in.readByte() != 0;
        this.canCancel = in.readByte() != 0;
        this.canDoSupplement = in.readByte() != 0;
        this.canRate = in.readByte() != 0;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanDoSupplement() {
        return canDoSupplement;
    }

    public boolean isCanPrintCVSDeliver() {
        return canPrintCVSDeliver;
    }

    public boolean isCanRate() {
        return canRate;
    }

    public boolean isCanShip() {
        return canShip;
    }

    public boolean isGetBackCargo() {
        return getBackCargo;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCanDoSupplement(boolean canDoSupplement) {
        this.canDoSupplement = canDoSupplement;
    }

    public void setCanPrintCVSDeliver(boolean canPrintCVSDeliver) {
        this.canPrintCVSDeliver = canPrintCVSDeliver;
    }

    public void setCanRate(boolean canRate) {
        this.canRate = canRate;
    }

    public void setCanShip(boolean canShip) {
        this.canShip = canShip;
    }

    public void setGetBackCargo(boolean getBackCargo) {
        this.getBackCargo = getBackCargo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keeps the same six-flag order as the Parcel constructor. A new flag needs a byte at the same
     * position in both, or every later flag is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.canShip ? 1 : 0));
        dest.writeByte((byte) (this.canPrintCVSDeliver ? 1 : 0));
        dest.writeByte((byte) (this.getBackCargo ? 1 : 0));
        dest.writeByte((byte) (this.canCancel ? 1 : 0));
        dest.writeByte((byte) (this.canDoSupplement ? 1 : 0));
        dest.writeByte((byte) (this.canRate ? 1 : 0));
    }
}

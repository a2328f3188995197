/*
 * Holds three advertising flags for a product: highlight, top ad and plain ad. Jackson fills it
 * from JSON, and it travels between Android components as a Parcelable. writeToParcel stores each
 * flag as one byte, and the Parcel constructor reads them back in the same order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECProductAD extends ECDataModel implements Parcelable {

    public static final Parcelable.Creator<ECProductAD> CREATOR = new Parcelable.Creator<ECProductAD>() {
        @Override
        public ECProductAD createFromParcel(Parcel source) {
            return new ECProductAD(source);
        }

        @Override
        public ECProductAD[] newArray(int size) {
            return new ECProductAD[size];
        }
    };
    private boolean isHighlight;
    private boolean isTopAD;
    private boolean isAD;

    public ECProductAD() { }

    protected ECProductAD(Parcel in) {
        // A byte of exactly 1 means true, matching the 1/0 bytes written by writeToParcel. The
        // three reads must stay in the same order as the writes.
        this.isHighlight = in.readByte() == 1;
        this.isTopAD = in.readByte() == 1;
        this.isAD = in.readByte() == 1;
    }

    public boolean isAD() {
        return isAD;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public boolean isTopAD() {
        return isTopAD;
    }

    public void setIsAD(boolean isAD) {
        this.isAD = isAD;
    }

    public void setIsHighlight(boolean isHighlight) {
        this.isHighlight = isHighlight;
    }

    public void setIsTopAD(boolean isTopAD) {
        this.isTopAD = isTopAD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order highlight, top ad, ad is what the Parcel constructor expects.
        dest.writeByte(isHighlight ? (byte) 1 : (byte) 0);
        dest.writeByte(isTopAD ? (byte) 1 : (byte) 0);
        dest.writeByte(isAD ? (byte) 1 : (byte) 0);
    }
}

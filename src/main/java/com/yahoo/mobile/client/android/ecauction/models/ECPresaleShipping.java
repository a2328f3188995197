/*
 * Holds presale shipping settings: an int type, a long ondate and an int afterDays. Jackson maps
 * them to the JSON keys "type", "ondate" and "afterDays", and they travel between Android
 * components as a Parcelable. Nothing is derived, so an unset field stays 0.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECPresaleShipping extends ECDataModel implements Parcelable {

    @JsonProperty("type")
    private int type;

    @JsonProperty("ondate")
    private long ondate;

    @JsonProperty("afterDays")
    private int afterDays;

    public ECPresaleShipping() {
    }

    @JsonProperty("afterDays")
    public int getAfterDays() {
        return afterDays;
    }

    @JsonProperty("ondate")
    public long getOndate() {
        return ondate;
    }

    @JsonProperty("type")
    public int getType() {
        return type;
    }

    @JsonProperty("afterDays")
    public void setAfterDays(int afterDays) {
        this.afterDays = afterDays;
    }

    @JsonProperty("ondate")
    public void setOndate(long ondate) {
        this.ondate = ondate;
    }

    @JsonProperty("type")
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type, ondate and afterDays as int, long and int, in that order. The Parcel
     * constructor reads them back in the same order and widths, so changing one side means
     * changing the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.ondate);
        dest.writeInt(this.afterDays);
    }

    protected ECPresaleShipping(Parcel in) {
        this.type = in.readInt();
        this.ondate = in.readLong();
        this.afterDays = in.readInt();
    }

    public static final Parcelable.Creator<ECPresaleShipping> CREATOR = new Parcelable.Creator<ECPresaleShipping>() {
        @Override
        public ECPresaleShipping createFromParcel(Parcel source) {
            return new ECPresaleShipping(source);
        }

        @Override
        public ECPresaleShipping[] newArray(int size) {
            return new ECPresaleShipping[size];
        }
    };
}

/*
 * Holds one phone number with its primary, verified and default-primary flags, and passes it
 * between components as a Parcelable. The fields carry no JSON annotations, so Jackson reads and
 * writes them through the getters and setters. @Keep protects the class from being removed or
 * renamed by code shrinking, which that reflective access relies on.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECMobileNumbers extends ECDataModel implements Parcelable {
    private boolean isPrimary;
    private boolean verified;
    private String number;
    /**
     * Explicitly false, the same as the Java default. With Jackson's standard bean naming, its
     * accessors getDefaultPrimary and setDefaultPrimary expose it as defaultPrimary rather than
     * isDefaultPrimary.
     */
    private boolean isDefaultPrimary = false;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean becomes one byte, 1 or 0. The Parcel constructor reads the four values back in
     * this same order and treats any nonzero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isPrimary ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeString(this.number);
        dest.writeByte(this.isDefaultPrimary ? (byte) 1 : (byte) 0);
    }

    public ECMobileNumbers() {
    }

    protected ECMobileNumbers(Parcel in) {
        this.isPrimary = in.readByte() != 0;
        this.verified = in.readByte() != 0;
        this.number = in.readString();
        this.isDefaultPrimary = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ECMobileNumbers> CREATOR = new Parcelable.Creator<ECMobileNumbers>() {
        @Override
        public ECMobileNumbers createFromParcel(Parcel source) {
            return new ECMobileNumbers(source);
        }

        @Override
        public ECMobileNumbers[] newArray(int size) {
            return new ECMobileNumbers[size];
        }
    };

    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public boolean getVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean getDefaultPrimary() {
        return isDefaultPrimary;
    }

    public void setDefaultPrimary(boolean defaultPrimary) {
        isDefaultPrimary = defaultPrimary;
    }
}

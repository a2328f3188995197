/*
 * Holds one detail of an error: the value that was rejected and a message about it. It is the
 * element type of ECError's detail list. Jackson reads it from JSON and ignores unknown keys, and
 * it is parcelled as two strings with invalidValue first.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECErrorDetail extends ECDataModel implements Parcelable {

    private String invalidValue;
    private String message;

    public ECErrorDetail() {
    }

    public String getInvalidValue() {
        return invalidValue;
    }

    public String getMessage() {
        return message;
    }

    public void setInvalidValue(final String invalidValue) {
        this.invalidValue = invalidValue;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order matters here: the Parcel constructor reads invalidValue and then message, so swapping
     * the order on either side mixes the two fields up.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.invalidValue);
        dest.writeString(this.message);
    }

    protected ECErrorDetail(Parcel in) {
        this.invalidValue = in.readString();
        this.message = in.readString();
    }

    /**
     * ECError uses this to recreate its detail list from a Parcel.
     */
    public static final Creator<ECErrorDetail> CREATOR = new Creator<ECErrorDetail>() {
        @Override
        public ECErrorDetail createFromParcel(Parcel source) {
            return new ECErrorDetail(source);
        }

        @Override
        public ECErrorDetail[] newArray(int size) {
            return new ECErrorDetail[size];
        }
    };
}

/*
 * Holds an order's shipping method, as a nested ECType, and the seller's phone number. Jackson
 * fills it through its accessors and skips unknown keys. For Parcel transfer, the nested type is
 * written with writeParcelable followed by the phone string, and the Parcel constructor reads them
 * back in that order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Shipping info of an order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECOrderShipping extends ECDataModel implements Parcelable {
    public static final String TAG = ECOrderShipping.class.getSimpleName();
    /** 賣家的出貨方式. */
    private ECType type;
    private String sellerPhone;

    public ECOrderShipping() {
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public ECType getType() {
        return type;
    }

    public void setSellerPhone(final String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public void setType(final ECType type) {
        this.type = type;
    }

    public static final Creator<ECOrderShipping> CREATOR = new Creator<ECOrderShipping>() {
        @Override
        public ECOrderShipping createFromParcel(final Parcel source) {
            return new ECOrderShipping(source);
        }

        @Override
        public ECOrderShipping[] newArray(final int size) {
            return new ECOrderShipping[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeParcelable requires ECType to be Parcelable and records its class name, so the
        // reader needs a class loader that can find ECType.
        dest.writeParcelable(this.type, flags);
        dest.writeString(this.sellerPhone);
    }

    protected ECOrderShipping(final Parcel in) {
        this.type = in.readParcelable(ECType.class.getClassLoader());
        // The phone string follows the nested type on both sides; reading it first would misread
        // the type data.
        this.sellerPhone = in.readString();
    }
}

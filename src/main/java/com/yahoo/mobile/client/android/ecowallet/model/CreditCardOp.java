/*
 * Pairs a credit card with an operation string, SELECTED or CANCEL as defined here, so both can be
 * passed together as one Parcelable. The card is nested as its own Parcelable and the type string
 * follows it, in the same order on write and read.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardOp extends WalletDataModel implements Parcelable {

    public static final String SELECTED = "selectCard";
    public static final String CANCEL = "nop";

    public CreditCardOp() {

    }

    public CreditCardOp(CreditCard creditcard, String type) {
        this.creditCard = creditcard;
        this.type = type;
    }
    public CreditCard creditCard;
    public String type;

    public static final Parcelable.Creator<CreditCardOp> CREATOR = new Parcelable.Creator<CreditCardOp>() {
        @Override
        public CreditCardOp createFromParcel(Parcel source) {
            return new CreditCardOp(source);
        }

        @Override
        public CreditCardOp[] newArray(int size) {
            return new CreditCardOp[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(creditCard, flags);
        dest.writeString(type);
    }

    /**
     * Reads in the write order; swapping these two lines would misread the stream.
     */
    protected CreditCardOp(Parcel source) {
        this.creditCard = source.readParcelable(CreditCard.class.getClassLoader());
        this.type = source.readString();
    }
}

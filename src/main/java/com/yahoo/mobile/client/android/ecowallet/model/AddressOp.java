/*
 * Pairs an Address with an operation type string for passing a wallet outcome in a bundle;
 * WalletActivity sends one with a null address and CANCEL under "wallet_result" when the user
 * backs out.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressOp extends WalletDataModel implements Parcelable {
    public Address address;
    public String type;

    /**
     * Values for the type field: CANCEL marks a backed-out page and SELECTED a chosen address.
     */
    public static final String CANCEL = "nop";
    public static final String SELECTED = "selectAddress";

    public AddressOp() {}
    public AddressOp(Address address, String type) {
        this.address = address;
        this.type = type;
    }

    protected AddressOp(Parcel in) {
        // The address may be null, as in the cancel result; writeParcelable and readParcelable
        // both carry a null.
        address = in.readParcelable(Address.class.getClassLoader());
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(address, flags);
        dest.writeString(type);
    }

    public static final Creator<AddressOp> CREATOR = new Creator<AddressOp>() {
        @Override
        public AddressOp createFromParcel(Parcel in) {
            return new AddressOp(in);
        }

        @Override
        public AddressOp[] newArray(int size) {
            return new AddressOp[size];
        }
    };
}

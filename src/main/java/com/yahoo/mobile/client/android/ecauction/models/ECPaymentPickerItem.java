/*
 * Tracks a set of payment type strings for one picker entry. Adds and removes go straight into a
 * HashSet, so each type appears at most once. The class does not extend ECDataModel but is
 * Parcelable, writing the set as a Serializable followed by the mAvailable flag as a byte.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECPaymentPickerItem implements Parcelable {
    private HashSet<String> mAvailablePayment;

    private boolean mAvailable = false;

    public ECPaymentPickerItem() {
        // Starts with an empty set so that addPayment and removePayment work straight away.
        mAvailablePayment = new HashSet<>();
    }

    public void addPayment(String paymentType) {
        mAvailablePayment.add(paymentType);
    }

    /**
     * Returns the set itself rather than a copy, so any changes made through it show up in this
     * item.
     */
    public Set<String> getAvailablePayment() {
        return mAvailablePayment;
    }

    /**
     * Removing a type that is not in the set does nothing.
     */
    public void removePayment(String paymentType) {
        mAvailablePayment.remove(paymentType);
    }

    public void setAvailablePayment(HashSet<String> mAvailablePayment) {
        this.mAvailablePayment = mAvailablePayment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.mAvailablePayment);
        dest.writeByte(this.mAvailable ? (byte) 1 : (byte) 0);
    }

    public ECPaymentPickerItem(HashSet<String> availablePayment) {
        // A null argument becomes an empty set. A non-null set is kept as given, so the caller and
        // this item share it.
        if (availablePayment == null) {
            this.mAvailablePayment = new HashSet<>();
        } else {
            this.mAvailablePayment = availablePayment;
        }
    }

    protected ECPaymentPickerItem(Parcel in) {
        // readSerializable returns Object, which is why the result is cast back to HashSet; that
        // is the type writeToParcel wrote.
        this.mAvailablePayment = (HashSet<String>) in.readSerializable();
        this.mAvailable = in.readByte() != 0;
    }

    public static final Creator<ECPaymentPickerItem> CREATOR = new Creator<ECPaymentPickerItem>() {
        @Override
        public ECPaymentPickerItem createFromParcel(Parcel source) {
            return new ECPaymentPickerItem(source);
        }

        @Override
        public ECPaymentPickerItem[] newArray(int size) {
            return new ECPaymentPickerItem[size];
        }
    };
}

/*
 * Holds order-level state: a status code, a cancel time and reason, a re-choose deadline and store
 * URL, and payment and pickup deadlines. Jackson fills it from JSON through the setters and skips
 * unknown keys. It travels between Android components as a Parcel, which CREATOR rebuilds through
 * the Parcel constructor.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECOrderAggregate extends ECDataModel implements Parcelable {

    public static final String TAG = ECOrderAggregate.class.getSimpleName();

    /**
     * Plain int with no IntDef restriction, so any value read from JSON or a Parcel is kept as is.
     */
    private int status;
    private long cancelTime;
    private String cancelReason;
    private long rechooseDueTime;
    private String rechooseStoreUrl;
    private long paymentDueTime;
    private long pickupDueTime;

    /**
     * No-arg constructor used by Jackson; numbers start at 0 and strings at null until a setter
     * runs.
     */
    public ECOrderAggregate() { }

    public String getCancelReason() { return cancelReason; }

    public long getCancelTime() { return cancelTime; }

    public long getPaymentDueTime() { return paymentDueTime; }

    public long getPickupDueTime() { return pickupDueTime; }

    public long getRechooseDueTime() { return rechooseDueTime; }

    public String getRechooseStoreUrl() {
        return rechooseStoreUrl;
    }

    public int getStatus() { return status; }

    public void setCancelReason(String mCancelReason) { this.cancelReason = mCancelReason;
    }

    public void setCancelTime(long mCancelTime) {
        this.cancelTime = mCancelTime;
    }

    public void setPaymentDueTime(long paymentDueTime) { this.paymentDueTime = paymentDueTime; }

    public void setPickupDueTime(long pickupDueTime) { this.pickupDueTime = pickupDueTime; }

    public void setRechooseDueTime(long mRechooseDueTime) { this.rechooseDueTime = mRechooseDueTime; }

    public void setRechooseStoreUrl(String mRechooseStoreUrl) {
        this.rechooseStoreUrl = mRechooseStoreUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Parcelable boilerplate
     */

    public static final Creator<ECOrderAggregate> CREATOR = new Creator<ECOrderAggregate>() {
        @Override
        public ECOrderAggregate createFromParcel(Parcel in) {
            return new ECOrderAggregate(in);
        }

        @Override
        public ECOrderAggregate[] newArray(int size) {
            return new ECOrderAggregate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, long, String, long, String, long, long. The Parcel constructor reads
        // this exact sequence, and a Parcel carries no field names, so adding or moving a field on
        // one side only makes every later read take the wrong bytes.
        dest.writeInt(status);
        dest.writeLong(cancelTime);
        dest.writeString(cancelReason);
        dest.writeLong(rechooseDueTime);
        dest.writeString(rechooseStoreUrl);
        dest.writeLong(paymentDueTime);
        dest.writeLong(pickupDueTime);
    }

    /**
     * Mirrors writeToParcel field for field; a null string round-trips as null through writeString
     * and readString.
     */
    protected ECOrderAggregate(Parcel in) {
        status = in.readInt();
        cancelTime = in.readLong();
        cancelReason = in.readString();
        rechooseDueTime = in.readLong();
        rechooseStoreUrl = in.readString();
        paymentDueTime = in.readLong();
        pickupDueTime = in.readLong();
    }
}

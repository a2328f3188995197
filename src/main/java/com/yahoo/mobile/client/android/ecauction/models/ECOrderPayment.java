/*
 * Holds an order's payment: a type, a status code, an id, payment detail, a ticket id and reward
 * point info. The status is an int that the OrderPaymentStatus IntDef limits to seven constants at
 * compile time. Jackson and the Parcel constructor assign the field directly, so any int can still
 * arrive there. The type, detail and reward info are nested Parcelables written with their class
 * names.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECOrderPayment extends ECDataModel implements Parcelable {

    /**
     * The numbers 0 to 6 are what status holds in JSON and in a Parcel. Renumbering a constant
     * changes how values already received or parcelled are read.
     */
    public static final int PAYMENT_STATUS_NOT_PAID             = 0;
    public static final int PAYMENT_STATUS_ON_GOING             = 1;
    public static final int PAYMENT_STATUS_PAID                 = 2;
    public static final int PAYMENT_STATUS_EXPIRED              = 3;
    public static final int PAYMENT_STATUS_CANCELLED            = 4;
    public static final int PAYMENT_STATUS_NOT_PAID_LOGISTICS   = 5;
    public static final int PAYMENT_STATUS_NOT_ENTER_ACCOUNT    = 6;

    public static final String TAG = ECOrderPayment.class.getSimpleName();

    @NonNull
    private ECType type;
    @OrderPaymentStatus
    private int status;
    private String id;
    private ECOrderPaymentDetail detail;
    private String ticketId;
    private ECOrderRewardPointInfo rewardPointInfo;

    /**
     * No-arg constructor for Jackson; status starts at 0, which equals PAYMENT_STATUS_NOT_PAID.
     */
    public ECOrderPayment() {}

    public ECOrderPaymentDetail getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public ECOrderRewardPointInfo getRewardPointInfo() { return rewardPointInfo; }

    @OrderPaymentStatus
    public int getStatus() {
        return status;
    }

    public String getTicketId() { return ticketId; }

    public ECType getType() {
        return type;
    }

    public void setDetail(ECOrderPaymentDetail detail) { this.detail = detail; }

    public void setId(String id) {
        this.id = id;
    }

    public void setRewardPointInfo(ECOrderRewardPointInfo rewardPointInfo) {
        this.rewardPointInfo = rewardPointInfo;
    }

    public void setStatus(@OrderPaymentStatus int status) {
        this.status = status;
    }

    public void setTicketId(String ticketId) { this.ticketId = ticketId; }

    public void setType(@NonNull ECType type) {
        this.type = type;
    }


    /**
     * Parcelable boilerplate
     */

    public static final Creator<ECOrderPayment> CREATOR = new Creator<ECOrderPayment>() {
        @Override
        public ECOrderPayment createFromParcel(Parcel in) {
            return new ECOrderPayment(in);
        }

        @Override
        public ECOrderPayment[] newArray(int size) {
            return new ECOrderPayment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is type, status, id, detail, ticketId, rewardPointInfo, matched by the
        // constructor. Each readParcelable there uses the loader of the expected class to resolve
        // the recorded class name.
        dest.writeParcelable(this.type, flags);
        dest.writeInt(this.status);
        dest.writeString(this.id);
        dest.writeParcelable(this.detail, flags);
        dest.writeString(this.ticketId);
        dest.writeParcelable(rewardPointInfo, flags);
    }

    protected ECOrderPayment(Parcel in) {
        this.type = in.readParcelable(ECType.class.getClassLoader());
        this.status = in.readInt();
        this.id = in.readString();
        this.detail = in.readParcelable(ECOrderPaymentDetail.class.getClassLoader());
        this.ticketId = in.readString();
        this.rewardPointInfo = in.readParcelable(ECOrderRewardPointInfo.class.getClassLoader());
    }

    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({PAYMENT_STATUS_NOT_PAID, PAYMENT_STATUS_ON_GOING, PAYMENT_STATUS_PAID, PAYMENT_STATUS_EXPIRED,
            PAYMENT_STATUS_CANCELLED, PAYMENT_STATUS_NOT_PAID_LOGISTICS, PAYMENT_STATUS_NOT_ENTER_ACCOUNT})
    public @interface OrderPaymentStatus {}
}

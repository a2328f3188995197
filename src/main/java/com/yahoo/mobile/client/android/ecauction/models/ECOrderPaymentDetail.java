/*
 * Holds the payment details of an order: due time, bank and remittance account data, fee, account
 * balance and nested wallet page data. Jackson fills it from JSON through its getters and setters
 * and skips unknown keys. @Keep stops code shrinking from removing or renaming the class and
 * members, so reflection still finds them. Between Android components it travels as a Parcel:
 * writeToParcel flattens the fields and CREATOR rebuilds an instance through the Parcel
 * constructor, so the two must stay in step.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** 訂單付款資料. */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECOrderPaymentDetail extends ECDataModel implements Parcelable {
    /**
     * Simple class name, here "ECOrderPaymentDetail", usable as a log tag.
     */
    public static final String TAG = ECOrderPaymentDetail.class.getSimpleName();
    /** 到期時間. */
    private long dueTime;
    /** 銀行帳號長度. */
    private int bankAccountLength;
    /** 銀行名稱. */
    private String bankTitle;
    /** 銀行帳號. */
    private String bankAccount;
    /** 銀行代號. */
    private String bankId;
    /** 匯款帳號. */
    private String accountNumber;
    /** 手續費. */
    private double feePrice;
    /** 帳戶餘額. */
    private double accountBalance;
    /** 錢包頁面資料. */
    private ECWlpData wlpData;

    public double getAccountBalance() {
        return accountBalance;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public int getBankAccountLength() {
        return bankAccountLength;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankTitle() {
        return bankTitle;
    }

    public long getDueTime() {
        return dueTime;
    }

    public double getFeePrice() {
        return feePrice;
    }

    public ECWlpData getWlpData() {
        return wlpData;
    }

    public void setAccountBalance(final double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankAccount(final String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankAccountLength(final int bankAccountLength) {
        this.bankAccountLength = bankAccountLength;
    }

    public void setBankId(final String bankId) {
        this.bankId = bankId;
    }

    public void setBankTitle(final String bankTitle) {
        this.bankTitle = bankTitle;
    }

    public void setDueTime(final long dueTime) {
        this.dueTime = dueTime;
    }

    public void setFeePrice(final double feePrice) {
        this.feePrice = feePrice;
    }

    public void setWlpData(final ECWlpData wlpData) {
        this.wlpData = wlpData;
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel and to allocate arrays of
     * them.
     */
    public static final  Parcelable.Creator<ECOrderPaymentDetail> CREATOR = new Creator<ECOrderPaymentDetail>() {
        @Override
        public ECOrderPaymentDetail createFromParcel(final Parcel source) {
            return new ECOrderPaymentDetail(source);
        }

        @Override
        public ECOrderPaymentDetail[] newArray(final int size) {
            return new ECOrderPaymentDetail[size];
        }
    };

    /**
     * Jackson creates the instance through this no-argument constructor before calling the
     * setters.
     */
    public ECOrderPaymentDetail() {}

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field order here is the wire format, because a Parcel carries no field names. The Parcel
        // constructor reads the same nine values in the same order, so adding, removing or
        // reordering a field means changing both places; otherwise every later value is read from
        // the wrong position.
        dest.writeLong(this.dueTime);
        dest.writeInt(this.bankAccountLength);
        dest.writeString(this.bankTitle);
        dest.writeString(this.bankAccount);
        dest.writeString(this.bankId);
        dest.writeString(this.accountNumber);
        dest.writeDouble(this.feePrice);
        dest.writeDouble(this.accountBalance);
        // The nested wallet data is written with its class name so the reader can locate its
        // CREATOR; a null value round-trips as null.
        dest.writeParcelable(this.wlpData, flags);
    }

    protected ECOrderPaymentDetail(final Parcel in) {
        this.dueTime = in.readLong();
        this.bankAccountLength = in.readInt();
        this.bankTitle = in.readString();
        this.bankAccount = in.readString();
        this.bankId = in.readString();
        this.accountNumber = in.readString();
        this.feePrice = in.readDouble();
        this.accountBalance = in.readDouble();
        // ECWlpData's class loader is passed so the class name recorded by writeParcelable can be
        // resolved when reading.
        this.wlpData = in.readParcelable(ECWlpData.class.getClassLoader());
    }
}

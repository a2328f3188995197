/*
 * Holds a list of sellers with a total count, filled from JSON by Gson or through a Builder, and
 * passed between Android components as a Parcelable.
 */
package com.yahoo.mobile.client.android.monocle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MNCMerchantResult extends MNCDataModel implements Parcelable {
    /**
     * Gson reads the JSON key store into this field, not a key named merchant.
     */
    @SerializedName("store")
    private List<MNCSeller> merchant;
    private int total;

    public List<MNCSeller> getMerchant() {
        return merchant;
    }

    public int getTotal() {
        return total;
    }

    public MNCMerchantResult() {
    }

    public static class Builder {
        /**
         * Builder returns the same instance it fills, so using it after build changes the result
         * already returned.
         */
        private final MNCMerchantResult merchantResult;

        public Builder() {
            merchantResult = new MNCMerchantResult();
        }

        public Builder setTotal(int total) {
            merchantResult.total = total;
            return this;
        }

        public Builder setMerchant(List<MNCSeller> merchant) {
            merchantResult.merchant = merchant;
            return this;
        }

        public MNCMerchantResult build() {
            return merchantResult;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The total is written before the seller list, the reverse of the field order. The Parcel
        // constructor reads in this same order and must stay in step with it.
        dest.writeInt(this.total);
        dest.writeTypedList(this.merchant);
    }

    protected MNCMerchantResult(Parcel in) {
        this.total = in.readInt();
        this.merchant = in.createTypedArrayList(MNCSeller.CREATOR);
    }

    public static final Creator<MNCMerchantResult> CREATOR = new Creator<MNCMerchantResult>() {
        @Override
        public MNCMerchantResult createFromParcel(Parcel source) {
            return new MNCMerchantResult(source);
        }

        @Override
        public MNCMerchantResult[] newArray(int size) {
            return new MNCMerchantResult[size];
        }
    };
}

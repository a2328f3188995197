/*
 * Wraps the shipping-fee promotions of an order summary, which here is a single free-shipping
 * offer held as an ECOrderShippingFeePromoFreeFamiForApp. The JSON key is freeFamiForAPP with an
 * uppercase APP, and @JsonProperty maps it onto the field spelled freeFamiForApp. For parcelling,
 * the nested object is written with writeParcelable and read back with its own class loader; a
 * null value passes through both steps as null.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Keep
public class ECOrderSummaryShippingFeePromotion extends ECDataModel implements Parcelable {

    public static final String TAG = ECOrderSummaryShippingFeePromotion.class.getSimpleName();

    /**
     * 免運優惠
     */
    @JsonProperty("freeFamiForAPP")
    private ECOrderShippingFeePromoFreeFamiForApp freeFamiForApp;

    /**
     * Lets Jackson create an empty instance before it calls setFreeFamiForApp; freeFamiForApp
     * stays null when the key is absent.
     */
    public ECOrderSummaryShippingFeePromotion() {
        // default constructor
    }

    @JsonProperty("freeFamiForAPP")
    public ECOrderShippingFeePromoFreeFamiForApp getFreeFamiForApp() {
        return freeFamiForApp;
    }

    @JsonProperty("freeFamiForAPP")
    public void setFreeFamiForApp(ECOrderShippingFeePromoFreeFamiForApp freeFamiForApp) {
        this.freeFamiForApp = freeFamiForApp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.freeFamiForApp, flags);
    }

    public static final Creator<ECOrderSummaryShippingFeePromotion> CREATOR = new Creator<ECOrderSummaryShippingFeePromotion>() {
        @Override
        public ECOrderSummaryShippingFeePromotion createFromParcel(Parcel source) {
            return new ECOrderSummaryShippingFeePromotion(source);
        }

        @Override
        public ECOrderSummaryShippingFeePromotion[] newArray(int size) {
            return new ECOrderSummaryShippingFeePromotion[size];
        }
    };

    protected ECOrderSummaryShippingFeePromotion(Parcel in) {
        this.freeFamiForApp = in.readParcelable(ECOrderShippingFeePromoFreeFamiForApp.class.getClassLoader());
    }
}

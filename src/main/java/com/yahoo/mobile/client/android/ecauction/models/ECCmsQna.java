/*
 * Pairs the canned-message sets for buyers and for sellers; Jackson fills it, ignoring unknown
 * keys, and it travels between Android components as a Parcelable. Both sides are written and read
 * as nested parcelables, buyer first and then seller, so the Parcel constructor must keep that
 * order or each set lands in the other field.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECCmsQna extends ECDataModel implements Parcelable {

    private ECCmsCannedMessages buyerCanned;
    private ECCmsCannedMessages sellerCanned;

    public ECCmsCannedMessages getBuyerCanned() {
        return buyerCanned;
    }

    public ECCmsCannedMessages getSellerCanned() {
        return sellerCanned;
    }

    public void setBuyerCanned(ECCmsCannedMessages buyerCanned) {
        this.buyerCanned = buyerCanned;
    }

    public void setSellerCanned(ECCmsCannedMessages sellerCanned) {
        this.sellerCanned = sellerCanned;
    }

    public ECCmsQna() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either side may be null; writeParcelable records the null and readParcelable returns
        // null, so an absent side survives the round trip.
        dest.writeParcelable(this.buyerCanned, flags);
        dest.writeParcelable(this.sellerCanned, flags);
    }

    protected ECCmsQna(Parcel in) {
        // The ECCmsCannedMessages class loader lets the parcel find that class when rebuilding the
        // nested object.
        this.buyerCanned = in.readParcelable(ECCmsCannedMessages.class.getClassLoader());
        this.sellerCanned = in.readParcelable(ECCmsCannedMessages.class.getClassLoader());
    }

    public static final Creator<ECCmsQna> CREATOR = new Creator<ECCmsQna>() {
        @Override
        public ECCmsQna createFromParcel(Parcel source) {
            return new ECCmsQna(source);
        }

        @Override
        public ECCmsQna[] newArray(int size) {
            return new ECCmsQna[size];
        }
    };
}

/*
 * Wraps a live-listing response: the listings and any errors, mapped from JSON and passed between
 * Android components as a Parcelable. listings starts as an empty list while errors starts as
 * null, so callers can iterate listings without a null check unless a setter or the parcel
 * replaces it with null.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECLiveListings extends ECDataModel implements Parcelable {


    //一覧
    @JsonProperty("listings")
    private List<ECLiveListing> listings = new ArrayList<>();
    //エラー
    @JsonProperty("errors")
    private List<ECError> errors;

    public ECLiveListings() {

    }

    @JsonProperty("errors")
    public List<ECError> getErrors() {
        return errors;
    }

    @JsonProperty("listings")
    public List<ECLiveListing> getListings() {
        return listings;
    }

    @JsonProperty("errors")
    public void setErrors(List<ECError> errors) {
        this.errors = errors;
    }

    @JsonProperty("listings")
    public void setListings(List<ECLiveListing> listings) {
        this.listings = listings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Listings are written before errors, and the parcel constructor must read them in that
        // same order.
        dest.writeTypedList(this.listings);
        dest.writeTypedList(this.errors);
    }

    protected ECLiveListings(Parcel in) {
        // A list written as null comes back as null, not as an empty list.
        this.listings = in.createTypedArrayList(ECLiveListing.CREATOR);
        this.errors = in.createTypedArrayList(ECError.CREATOR);
    }

    public static final Parcelable.Creator<ECLiveListings> CREATOR = new Parcelable.Creator<ECLiveListings>() {
        @Override
        public ECLiveListings createFromParcel(Parcel source) {
            return new ECLiveListings(source);
        }

        @Override
        public ECLiveListings[] newArray(int size) {
            return new ECLiveListings[size];
        }
    };
}

/*
 * Carries seven int counters for a live session's traffic and sales: page views, listing views,
 * unique and peak concurrent users, cart adds, orders and items sold. Jackson parses them from
 * JSON, and they pass between Android components as a Parcelable. Unknown JSON fields are ignored,
 * and any counter missing from the JSON keeps its default of 0. The parcel constructor reads the
 * seven ints in the same order that writeToParcel writes them.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL has no effect on these primitive int fields, so every counter is written when
 * serialized, zeros included.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LiveStats extends ECDataModel implements Parcelable {

    @JsonProperty("pageViews")
    private int pageViews;

    @JsonProperty("listingPageViews")
    private int listingPageViews;

    @JsonProperty("uniqueUsers")
    private int uniqueUsers;

    @JsonProperty("maxConcurrentUsers")
    private int maxConcurrentUsers;

    @JsonProperty("addCarts")
    private int addCarts;

    @JsonProperty("orders")
    private int orders;

    @JsonProperty("sold")
    private int sold;


    /**
     * Lets Jackson create an instance before it fills the annotated fields.
     */
    public LiveStats(){}

    public int getAddCarts() {
        return addCarts;
    }

    public int getListingPageViews() {
        return listingPageViews;
    }

    public int getMaxConcurrentUsers() {
        return maxConcurrentUsers;
    }

    public int getOrders() {
        return orders;
    }

    public int getPageViews() {
        return pageViews;
    }

    public int getSold() {
        return sold;
    }

    public int getUniqueUsers() {
        return uniqueUsers;
    }

    public void setAddCarts(int addCarts) {
        this.addCarts = addCarts;
    }

    public void setListingPageViews(int listingPageViews) {
        this.listingPageViews = listingPageViews;
    }

    public void setMaxConcurrentUsers(int maxConcurrentUsers) {
        this.maxConcurrentUsers = maxConcurrentUsers;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setPageViews(int pageViews) {
        this.pageViews = pageViews;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public void setUniqueUsers(int uniqueUsers) {
        this.uniqueUsers = uniqueUsers;
    }

    // PARCELABLE ------------------------------------------------------------------------------>
    public static final Parcelable.Creator<LiveStats> CREATOR = new Parcelable.Creator<LiveStats>() {
        @Override
        public LiveStats createFromParcel(Parcel source) {
            return new LiveStats(source);
        }

        @Override
        public LiveStats[] newArray(int size) {
            return new LiveStats[size];
        }
    };

    /**
     * Order must match writeToParcel exactly. The parcel holds bare ints with no names, so
     * reordering either side would silently mix up the counters with no error.
     */
    protected LiveStats(Parcel in) {
        this.pageViews = in.readInt();
        this.listingPageViews = in.readInt();
        this.uniqueUsers = in.readInt();
        this.maxConcurrentUsers = in.readInt();
        this.addCarts = in.readInt();
        this.orders = in.readInt();
        this.sold = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageViews);
        dest.writeInt(this.listingPageViews);
        dest.writeInt(this.uniqueUsers);
        dest.writeInt(this.maxConcurrentUsers);
        dest.writeInt(this.addCarts);
        dest.writeInt(this.orders);
        dest.writeInt(this.sold);
    }
}

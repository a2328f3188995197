/*
 * Holds one listing entry: item id, title, images, seller, quantity, current price and last bid
 * price, status, highest and winning bidders, end time and bid count. It is filled by Jackson,
 * including as an element of ECBiddedListings, and has no logic beyond getters and setters. Unlike
 * ECBid, it stores prices as doubles.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Keep
public class ECBiddedListing extends ECDataModel {
    /**
     * Starts as an empty list, so a freshly built object returns an empty list instead of null; a
     * JSON null or setImages(null) can still make it null.
     */
    private List<ECAuctionImages> images = new ArrayList<>();

    private ECBidSeller seller;

    private int quantity;

    private String id;
    private String title;
    private double currentPrice;
    private double myLastBidPrice;

    /**
     * The nested seller, status and bidder objects stay null when the response leaves them out.
     */
    private ECBiddedListingStatus status;

    private ECBidder highestBidder;
    private ECBidder wonBidder;

    /**
     * endTime is a long while totalBids is an int; both default to 0 when absent.
     */
    private long endTime;
    private int totalBids;

    public List<ECAuctionImages> getImages() {
        return images;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public ECBidder getHighestBidder() {
        return highestBidder;
    }

    public String getId() {
        return id;
    }

    public ECBiddedListingStatus getStatus() {
        return status;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getMyLastBidPrice() {
        return myLastBidPrice;
    }

    public ECBidSeller getSeller() {
        return seller;
    }

    public int getTotalBids() {
        return totalBids;
    }

    public int getQuantity() {
        return quantity;
    }

    public ECBidder getWonBidder() {
        return wonBidder;
    }

    public String getTitle() {
        return title;
    }

    public void setCurrentPrice(double highestPrice) {
        this.currentPrice = highestPrice;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHighestBidder(ECBidder highest_bidder) {
        this.highestBidder = highest_bidder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<ECAuctionImages> images) {
        this.images = images;
    }

    public void setMyLastBidPrice(double myLastBidPrice) {
        this.myLastBidPrice = myLastBidPrice;
    }

    public void setSeller(ECBidSeller seller) {
        this.seller = seller;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStatus(ECBiddedListingStatus status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalBids(int totalBids) {
        this.totalBids = totalBids;
    }

    public void setWonBidder(ECBidder wonBidder) {
        this.wonBidder = wonBidder;
    }
}

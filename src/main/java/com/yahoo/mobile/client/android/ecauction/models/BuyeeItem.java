/*
 * Plain data holder for one item of a BuyeeList. Jackson does not fill its fields directly.
 * BuyeeList.BuyeeListDeserializer builds each instance and fills it through these setters, one
 * setter per JSON key it looks up.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;

/**
 * Keep marks the class so it is not removed when the code is minified.
 */
@Keep
public class BuyeeItem extends ECDataModel {

    /**
     * Read from the BuyeeUrl03 key. Like every String field here, the deserializer sets it to an
     * empty string when its key is absent, so it is not left null for items built there.
     */
    private String buyeeUrl;
    private String title;
    private String titleJp;
    private String image;
    /**
     * When the deserializer finds no value, each int field here is set to 0. A 0 can therefore
     * mean either a missing key or a real zero.
     */
    private int currentPrice;
    private int currentPriceJp;
    private String endTime;
    /**
     * Held as an int and read with Jackson's asInt, separately from the endTime string.
     */
    private int endTimestamp;
    private int bidOrBuy;
    /**
     * A String even though its neighbours are ints, because the deserializer reads it with asText.
     */
    private String bids;

    // ////////////
    // Getters
    // ////////////

    public String getBuyeeUrl() {
        return buyeeUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleJp() {
        return titleJp;
    }

    public String getImage() {
        return image;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public int getCurrentPriceJp() {
        return currentPriceJp;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEndTimestamp() {
        return endTimestamp;
    }

    public int getBidOrBuy() {
        return bidOrBuy;
    }

    public String getBids() {
        return bids;
    }

    // ////////////
    // Setters
    // ////////////

    public void setBuyeeUrl(String buyeeUrl) {
        this.buyeeUrl = buyeeUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleJp(String titleJp) {
        this.titleJp = titleJp;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setCurrentPriceJp(int currentPriceJp) {
        this.currentPriceJp = currentPriceJp;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimestamp(int endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setBidOrBuy(int bidOrBuy) {
        this.bidOrBuy = bidOrBuy;
    }

    public void setBids(String bids) {
        this.bids = bids;
    }
}

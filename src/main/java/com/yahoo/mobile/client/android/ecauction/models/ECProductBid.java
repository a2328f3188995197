/*
 * Holds the bidding state of one auction listing: prices, quantities, end time, flags about the
 * viewing user and seller, and lists of highest and winning bidders. Jackson reads and writes the
 * fields through the annotated accessors. Unknown JSON keys are ignored on input. Other values are
 * filled by client code through plain setters. The object also moves between Android components as
 * a Parcel, where writeToParcel and the private Parcel constructor must handle the fields in
 * exactly the same order, and CREATOR is the entry point that rebuilds an instance.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECProductBid extends ECDataModel implements Parcelable {
    //Response Objects
    @JsonProperty("totalBids")
    private int totalBids;
    @JsonProperty("totalQuantity")
    private int totalQuantity;
    @JsonProperty("endTime")
    private long endTime;
    @JsonProperty("status")
    private int status;
    @JsonProperty("buyNowPrice")
    private double buyNowPrice;
    @JsonProperty("currentPrice")
    private double currentPrice;
    @JsonProperty("isBuyNowPriceSet")
    private boolean isBuyNowPriceSet;
    @JsonProperty("reservePrice")
    private double reservePrice;
    @JsonProperty("isReservePriceSet")
    private boolean isReservePriceSet;
    @JsonProperty("isSeller")
    private boolean isSeller;
    @JsonProperty("canBuyNow")
    private boolean canBuyNow;
    @JsonProperty("canQnaAdd")
    private boolean canQnaAdd;
    @JsonProperty("isCancelled")
    private boolean isCancelled;
    @JsonProperty("isWinner")
    private boolean isWinner;
    @JsonProperty("isHighest")
    private boolean isHighest;
    @JsonProperty("minAcceptPrice")
    private double minAcceptPrice;

    //client internal
    private int bidType;
    private double maxBidPrice; //bid, max bid
    private int winQuantity;    //winner
    private int bidQuantity; //bid quantity
    private double lastBidPrice;
    private int autoBidIncrement;
    /**
     * Starts as an empty list rather than null because the Parcel constructor fills this existing
     * list with readTypedList. Field initializers run before the constructor body, so the list is
     * already there when it is read into.
     */
    private List<ECBidder> highestBidders = new ArrayList<>();
    /**
     * Initialised for the same reason as highestBidders: the Parcel constructor reads into this
     * list rather than assigning a new one.
     */
    private List<ECBidder> wonBidders = new ArrayList<>();
    @JsonProperty("isAutoExtensionSet")
    private boolean isAutoExtensionSet;
    @JsonProperty("closeBidEarly")
    private boolean closeBidEarly;
    @JsonProperty("isLowerThanReservedPrice")
    private boolean isLowerThanReservedPrice;
    /**
     * This field is not part of the Parcel form, so an instance rebuilt through CREATOR has it
     * null.
     */
    private ECBiddedListingStatus transactionStatus;

    public int getAutoBidIncrement() {
        return autoBidIncrement;
    }

    public int getBidQuantity() {
        return bidQuantity;
    }

    public int getBidType() {
        return bidType;
    }

    @JsonProperty("buyNowPrice")
    public double getBuyNowPrice() {
        return buyNowPrice;
    }

    /**
     * Counts the characters of Double.toString, not the digits of the number. The decimal point,
     * the trailing fraction digit and any minus sign count too. For example, 1500.0 gives
     * "1500.0", which is 6, while 10000000.0 switches to scientific form "1.0E7", which is 5.
     */
    public int getBuyNowPriceDigits() {
        return String.valueOf(buyNowPrice).length();
    }

    @JsonProperty("currentPrice")
    public double getCurrentPrice() {
        return currentPrice;
    }

    @JsonProperty("endTime")
    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the field's own list, not a copy, so a caller's changes alter this object and what
     * it later parcels.
     */
    public List<ECBidder> getHighestBidders() {
        return highestBidders;
    }

    public double getLastBidPrice() {
        return lastBidPrice;
    }

    public double getMaxBidPrice() {
        return maxBidPrice;
    }

    @JsonProperty("minAcceptPrice")
    public double getMinAcceptPrice() {
        return minAcceptPrice;
    }

    @JsonProperty("reservePrice")
    public double getReservePrice() {
        return reservePrice;
    }

    @JsonProperty("status")
    public int getStatus() {
        return status;
    }

    @JsonProperty("totalBids")
    public int getTotalBids() {
        return totalBids;
    }

    @JsonProperty("totalQuantity")
    public int getTotalQuantity() {
        return totalQuantity;
    }

    public ECBiddedListingStatus getTransactionStatus() {
        return transactionStatus;
    }

    public int getWinQuantity() {
        return winQuantity;
    }

    public List<ECBidder> getWonBidders() {
        return wonBidders;
    }

    /**
     * Jackson would derive the name autoExtensionSet from an is-prefixed boolean getter, so the
     * annotation keeps the key as isAutoExtensionSet.
     */
    @JsonProperty("isAutoExtensionSet")
    public boolean isAutoExtensionSet() {
        return isAutoExtensionSet;
    }

    @JsonProperty("isBuyNowPriceSet")
    public boolean isBuyNowPriceSet() {
        return isBuyNowPriceSet;
    }

    @JsonProperty("canBuyNow")
    public boolean isCanBuyNow() {
        return canBuyNow;
    }

    @JsonProperty("canQnaAdd")
    public boolean isCanQnaAdd() {
        return canQnaAdd;
    }

    @JsonProperty("isCancelled")
    public boolean isCancelled() {
        return isCancelled;
    }

    @JsonProperty("closeBidEarly")
    public boolean isCloseBidEarly() {
        return closeBidEarly;
    }

    @JsonProperty("isHighest")
    public boolean isHighest() {
        return isHighest;
    }

    @JsonProperty("isLowerThanReservedPrice")
    public boolean isLowerThanReservedPrice() {
        return isLowerThanReservedPrice;
    }

    @JsonProperty("isReservePriceSet")
    public boolean isReservePriceSet() {
        return isReservePriceSet;
    }

    @JsonProperty("isSeller")
    public boolean isSeller() {
        return isSeller;
    }

    @JsonProperty("isWinner")
    public boolean isWinner() {
        return isWinner;
    }

    public void setAutoBidIncrement(int autoBidIncrement) {
        this.autoBidIncrement = autoBidIncrement;
    }

    public void setBidQuantity(int bidQuantity) {
        this.bidQuantity = bidQuantity;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    @JsonProperty("buyNowPrice")
    public void setBuyNowPrice(double buyNowPrice) {
        this.buyNowPrice = buyNowPrice;
    }

    /**
     * By name alone this setter would bind to buyNowPriceSet; the annotation ties it to the
     * isBuyNowPriceSet key.
     */
    @JsonProperty("isBuyNowPriceSet")
    public void setBuyNowPriceSet(boolean buyNowPriceSet) {
        isBuyNowPriceSet = buyNowPriceSet;
    }

    @JsonProperty("canBuyNow")
    public void setCanBuyNow(boolean canBuyNow) {
        this.canBuyNow = canBuyNow;
    }

    @JsonProperty("canQnaAdd")
    public void setCanQnaAdd(boolean canQnaAdd) {
        this.canQnaAdd = canQnaAdd;
    }

    @JsonProperty("currentPrice")
    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    @JsonProperty("endTime")
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * By name alone this setter would bind to "highest"; the annotation points it at isHighest so
     * the JSON value reaches the field.
     */
    @JsonProperty("isHighest")
    public void setHighest(boolean highest) {
        isHighest = highest;
    }

    /**
     * Stores the given list reference itself, replacing the initial empty list.
     */
    public void setHighestBidders(List<ECBidder> highestBidders) {
        this.highestBidders = highestBidders;
    }

    @JsonProperty("isAutoExtensionSet")
    public void setIsAutoExtensionSet(boolean autoExtensionSet) {
        isAutoExtensionSet = autoExtensionSet;
    }

    @JsonProperty("isCancelled")
    public void setIsCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    @JsonProperty("closeBidEarly")
    public void setIsCloseBidEarly(boolean closeBidEarly) {
        this.closeBidEarly = closeBidEarly;
    }

    @JsonProperty("isLowerThanReservedPrice")
    public void setIsLowerThanReservedPrice(boolean lowerThanReservedPrice) {
        isLowerThanReservedPrice = lowerThanReservedPrice;
    }

    @JsonProperty("isWinner")
    public void setIsWinner(boolean winner) {
        isWinner = winner;
    }

    public void setLastBidPrice(double lastBidPrice) {
        this.lastBidPrice = lastBidPrice;
    }

    public void setMaxBidPrice(double maxBidPrice) {
        this.maxBidPrice = maxBidPrice;
    }

    @JsonProperty("minAcceptPrice")
    public void setMinAcceptPrice(double minAcceptPrice) { this.minAcceptPrice = minAcceptPrice; }

    @JsonProperty("reservePrice")
    public void setReservePrice(double reservePrice) {
        this.reservePrice = reservePrice;
    }

    @JsonProperty("isReservePriceSet")
    public void setReservePriceSet(boolean reservePriceSet) {
        isReservePriceSet = reservePriceSet;
    }

    @JsonProperty("isSeller")
    public void setSeller(boolean seller) {
        isSeller = seller;
    }

    @JsonProperty("status")
    public void setStatus(int status) {
        this.status = status;
    }

    @JsonProperty("totalBids")
    public void setTotalBids(int totalBids) {
        this.totalBids = totalBids;
    }

    @JsonProperty("totalQuantity")
    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setTransactionStatus(ECBiddedListingStatus transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setWinQuantity(int winQuantity) {
        this.winQuantity = winQuantity;
    }

    public void setWonBidders(List<ECBidder> wonBidders) {
        this.wonBidders = wonBidders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel constructor reads the same fields in
        // the same sequence, so adding, removing or moving a field must be done in both places
        // together, or every later field is read from the wrong bytes.
        dest.writeInt(this.totalBids);
        dest.writeInt(this.totalQuantity);
        dest.writeLong(this.endTime);
        dest.writeInt(this.status);
        dest.writeDouble(this.buyNowPrice);
        dest.writeDouble(this.currentPrice);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.isBuyNowPriceSet ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.reservePrice);
        dest.writeByte(this.isReservePriceSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSeller ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canBuyNow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canQnaAdd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCancelled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWinner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHighest ? (byte) 1 : (byte) 0);
        // minAcceptPrice follows the boolean block, and the client-set values start right after it
        // with bidType. The reader mirrors this exact position.
        dest.writeDouble(this.minAcceptPrice);
        dest.writeInt(this.bidType);
        dest.writeDouble(this.maxBidPrice);
        dest.writeInt(this.winQuantity);
        dest.writeInt(this.bidQuantity);
        dest.writeDouble(this.lastBidPrice);
        // writeTypedList writes the list size and then each ECBidder through that element's own
        // writeToParcel.
        dest.writeTypedList(this.highestBidders);
        dest.writeTypedList(this.wonBidders);
        // autoBidIncrement goes after the two lists even though it is declared before them. The
        // reader takes it from the same spot.
        dest.writeInt(this.autoBidIncrement);
        dest.writeByte(this.isAutoExtensionSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.closeBidEarly ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLowerThanReservedPrice ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor used by Jackson and by client code; all fields keep their defaults,
     * and the bidder lists start empty.
     */
    public ECProductBid() {
    }

    /**
     * Reached only through CREATOR. It consumes values in the order writeToParcel produced them.
     */
    private ECProductBid(Parcel in) {
        this.totalBids = in.readInt();
        this.totalQuantity = in.readInt();
        this.endTime = in.readLong();
        this.status = in.readInt();
        this.buyNowPrice = in.readDouble();
        this.currentPrice = in.readDouble();
        this.isBuyNowPriceSet = in.readByte() != 0;
        this.reservePrice = in.readDouble();
        this.isReservePriceSet = in.readByte() != 0;
        this.isSeller = in.readByte() != 0;
        this.canBuyNow = in.readByte() != 0;
        this.canQnaAdd = in.readByte() != 0;
        this.isCancelled = in.readByte() != 0;
        this.isWinner = in.readByte() != 0;
        this.isHighest = in.readByte() != 0;
        this.minAcceptPrice = in.readDouble();
        this.bidType = in.readInt();
        this.maxBidPrice = in.readDouble();
        this.winQuantity = in.readInt();
        this.bidQuantity = in.readInt();
        this.lastBidPrice = in.readDouble();
        // Appends into the lists created at their declarations, building each element with
        // ECBidder.CREATOR.
        in.readTypedList(this.highestBidders, ECBidder.CREATOR);
        in.readTypedList(this.wonBidders, ECBidder.CREATOR);
        this.autoBidIncrement = in.readInt();
        this.isAutoExtensionSet = in.readByte() != 0;
        this.closeBidEarly = in.readByte() != 0;
        this.isLowerThanReservedPrice = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when rebuilding an ECProductBid from a Parcel.
     */
    public static final Creator<ECProductBid> CREATOR = new Creator<ECProductBid>() {
        @Override
        public ECProductBid createFromParcel(Parcel source) {
            return new ECProductBid(source);
        }

        @Override
        public ECProductBid[] newArray(int size) {
            return new ECProductBid[size];
        }
    };
}

/*
 * Models one bid: bidder, quantity, price, creation timestamp and a raw integer type code. setType
 * stores the raw value and derives the BidType enum in the same call, so both stay in step when
 * the type is set that way. mBidType and the winner-candidate flag are ignored by JSON and exist
 * only in memory and in Parcels.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Keep
public class ECBid extends ECDataModel implements Parcelable {
    public enum BidType {
        INITIAL_BID_BY_SELLER,
        PLACE_BID_MANUALLY,
        WIN_BID,
        AUTO_BID,
        SELLER_CHANGE_START_PRICE,
        SELLER_CHANGE_BID_QUANTITY,
        SELLER_CANCEL_AUCTION,
        SELLER_CANCEL_BID,
        OTHER,

        ;

        /**
         * Maps codes 0 to 8 onto the constants in declaration order. Any other code, such as -1 or
         * 12, falls back to OTHER, so the result is never null.
         */
        public static BidType fromInt(int idx) {
            switch (idx) {
                case 0 : return INITIAL_BID_BY_SELLER;
                case 1 : return PLACE_BID_MANUALLY;
                case 2 : return WIN_BID;
                case 3 : return AUTO_BID;
                case 4 : return SELLER_CHANGE_START_PRICE;
                case 5 : return SELLER_CHANGE_BID_QUANTITY;
                case 6 : return SELLER_CANCEL_AUCTION;
                case 7 : return SELLER_CANCEL_BID;
                case 8 : return OTHER;
                default: return OTHER;
            }
        }
    }

    private ECBidder bidder;
    private int quantity;
    private int createdTs;

    // type is raw int data of bid type
    private int type = -1;

    private int price;

    @JsonIgnore
    private boolean isWinnerCandidate = false;

    /**
     * Stays null until setType, setBidType or Parcel reading assigns it; it is not derived from
     * the type field on its own.
     */
    @JsonIgnore
    private BidType mBidType;

    public BidType getBidType() {
        return mBidType;
    }

    public ECBidder getBidder() {
        return bidder;
    }

    public int getCreatedTs() {
        return createdTs;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getType() {
        return type;
    }

    public boolean isWinnerCandidate() {
        return isWinnerCandidate;
    }

    public void setBidType(BidType type) {
        mBidType = type;
    }

    public void setBidder(ECBidder bidder) {
        this.bidder = bidder;
    }

    public void setCreatedTs(int createdTs) {
        this.createdTs = createdTs;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Derives the enum before storing the raw value; for example, setType(3) gives type 3 and
     * AUTO_BID.
     */
    public void setType(int type) {
        this.mBidType = BidType.fromInt(type);
        this.type = type;
    }

    public void setWinnerCandidate(boolean winnerCandidate) {
        isWinnerCandidate = winnerCandidate;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bidder, 0);
        dest.writeInt(this.quantity);
        dest.writeInt(this.createdTs);
        dest.writeInt(this.type);
        dest.writeInt(this.price);
        dest.writeByte(this.isWinnerCandidate ? (byte) 1 : (byte) 0);
        // The enum is written as its ordinal, with -1 for null. The reader indexes
        // BidType.values(), so the constants must keep their order between writing and reading.
        dest.writeInt(this.mBidType == null ? -1 : this.mBidType.ordinal());
    }

    public ECBid() {
    }

    private ECBid(Parcel in) {
        // Fields are read in the exact order writeToParcel wrote them; the bidder needs ECBidder's
        // class loader to rebuild the nested Parcelable.
        this.bidder = in.readParcelable(ECBidder.class.getClassLoader());
        this.quantity = in.readInt();
        this.createdTs = in.readInt();
        this.type = in.readInt();
        this.price = in.readInt();
        this.isWinnerCandidate = in.readByte() != 0;
        int tmpMBidType = in.readInt();
        this.mBidType = tmpMBidType == -1 ? null : BidType.values()[tmpMBidType];
    }

    public static final Parcelable.Creator<ECBid> CREATOR = new Parcelable.Creator<ECBid>() {
        public ECBid createFromParcel(Parcel source) {
            return new ECBid(source);
        }

        public ECBid[] newArray(int size) {
            return new ECBid[size];
        }
    };
}

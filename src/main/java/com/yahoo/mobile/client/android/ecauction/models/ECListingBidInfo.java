package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Data object for listing bid information
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECListingBidInfo extends ECDataModel implements Parcelable {
    
    private ArrayList<ECError> error;
    private int currentPrice;
    private int startPrice;
    private int totalBids;
    private int autoBidIncrement;
    private int totalResults;
    private ArrayList<ECBidder> highestBidders;
    private ArrayList<ECBid> bids;
    
    /**
     * Parse the listing bid info object
     * @param jString   JSON string that contains the listing bid info
     * @return          Parsed ECListingBidInfo object
     */
    @ECDataModelParser(testGetError = true)
    public static ECListingBidInfo parseListingBidInfo(String jString){
        // Stays null unless parsing completes, so callers get null for unusable input instead of
        // an exception.
        ECListingBidInfo bidInfo = null;
        
        try {
            JSONObject bidInfoObject = parseResult(jString);
            // The parsed result is turned back into a string and mapped onto this class. Fields
            // missing from it keep their defaults: 0 for the ints and null for the lists.
            bidInfo = parseArgument(bidInfoObject.toString(), ECListingBidInfo.class);
            return bidInfo;

        } catch (Exception ex) {
            // Any failure, including a null or malformed string, is only logged. The method then
            // returns null.
            ex.printStackTrace();
        }
        
        return bidInfo;
    }
    
    /**
     * @return	Auto bid increment amount
     */
    public int getAutoBidIncrement() {
        return autoBidIncrement;
    }
    
    /**
     * @return	List of bids
     */
    public ArrayList<ECBid> getBids() {
        return bids;
    }

    /**
     * @return	Current price
     */
    public int getCurrentPrice() {
        return currentPrice;
    }

    /**
     * @return	List of errors
     */
    public ArrayList<ECError> getError() {
        return error;
    }
    
    /**
     * @return	List of highest bidders
     */
    public ArrayList<ECBidder> getHighestBidders() {
        return highestBidders;
    }
    
    /**
     * @return	Starting price
     */
    public int getStartPrice() {
        return startPrice;
    }
    
    /**
     * @return	Total number of bids
     */
    public int getTotalBids() {
        return totalBids;
    }
    
    /**
     * @return	Total number of results
     */
    public int getTotalResults() {
        return totalResults;
    }
    
    /**
     * @param autoBidIncrement	The new auto bid increment amount
     */
    public void setAutoBidIncrement(int autoBidIncrement) {
        this.autoBidIncrement = autoBidIncrement;
    }
    
    /**
     * @param bids	The new list of bids
     */
    public void setBids(ArrayList<ECBid> bids) {
        this.bids = bids;
    }
    
    /**
     * @param currentPrice	The new current price
     */
    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }
    
    /**
     * @param errors	New list of errors
     */
    public void setError(ArrayList<ECError> errors) {
        this.error = errors;
    }
    
    /**
     * @param highestBidders	New list of highest bidders
     */
    public void setHighestBidders(ArrayList<ECBidder> highestBidders) {
        this.highestBidders = highestBidders;
    }
    
    /**
     * @param startPrice	New starting price
     */
    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }
    
    /**
     * @param totalBids	New total number of bids
     */
    public void setTotalBids(int totalBids) {
        this.totalBids = totalBids;
    }
    
    /**
     * @param totalResults	New total number of results
     */
    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    // Parcelable code
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly, because
     * Parcel values are positional, not named.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(error);
        dest.writeInt(currentPrice);
        dest.writeInt(startPrice);
        dest.writeInt(totalBids);
        dest.writeInt(autoBidIncrement);
        dest.writeInt(totalResults);
        dest.writeTypedList(highestBidders);
        dest.writeTypedList(bids);
    }

    /**
     * No-argument constructor for JSON mapping. The Parcel constructor below is private, so it is
     * only reached through CREATOR.
     */
    public ECListingBidInfo() {}

    /**
     * Reads in the order writeToParcel writes: error, the five ints, highestBidders, bids. A new
     * field must go at the same position in both.
     */
    private ECListingBidInfo(Parcel in) {
        this.error = in.createTypedArrayList(ECError.CREATOR);
        this.currentPrice = in.readInt();
        this.startPrice = in.readInt();
        this.totalBids = in.readInt();
        this.autoBidIncrement = in.readInt();
        this.totalResults = in.readInt();
        this.highestBidders = in.createTypedArrayList(ECBidder.CREATOR);
        this.bids = in.createTypedArrayList(ECBid.CREATOR);
    }

    public static final Creator<ECListingBidInfo> CREATOR = new Creator<ECListingBidInfo>() {
        public ECListingBidInfo createFromParcel(Parcel source) {
            return new ECListingBidInfo(source);
        }

        public ECListingBidInfo[] newArray(int size) {
            return new ECListingBidInfo[size];
        }
    };

}

/*
 * Turns a raw seller-listings response into a total plus a list of posted items, and parcels that
 * pair. parseString passes the response through parseResult and checkNull, then hands the
 * "listingsData" object to MAPPER to bind this class. In the parcel, total comes before the typed
 * list of ECPostedItem.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;

import org.json.JSONObject;

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECSellerListings extends ECDataModel implements Parcelable {
    private int total;
    private ArrayList<ECPostedItem> listings;

    /**
     * Returns null when checkNull flags "result" or "listingsData" on the parsed object. It also
     * returns null when any step throws, because the exception is caught and only its stack trace
     * is printed, so callers must handle a null result.
     */
    public static ECSellerListings parseString(String response) {
        ECSellerListings ecSellerListings = null;
        try {
            JSONObject jsonObject = parseResult(response);

            if (checkNull(jsonObject, "result")) {
                return null;
            }

            JSONObject jsonObjectListings = jsonObject.getJSONObject("listingsData");
            if (checkNull(jsonObject, "listingsData")) {
                return null;
            }

            // The listingsData object is turned back into a string so the Jackson mapper can bind
            // total and listings from it; unknown keys inside it are ignored.
            ecSellerListings = MAPPER.readValue(jsonObjectListings.toString(), ECSellerListings.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ecSellerListings;
    }

    public ArrayList<ECPostedItem> getListings() {
        return listings;
    }

    public int getTotal() {
        return total;
    }

    public void setListings(ArrayList<ECPostedItem> listings) {
        this.listings = listings;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        // writeTypedList writes a length followed by each item, and writes a null list as a marker
        // that createTypedArrayList reads back as null, so a missing listings list stays null.
        dest.writeTypedList(this.listings);
    }

    public ECSellerListings() {
    }

    /**
     * Reads total before listings, matching writeToParcel.
     */
    protected ECSellerListings(Parcel in) {
        this.total = in.readInt();
        this.listings = in.createTypedArrayList(ECPostedItem.CREATOR);
    }

    public static final Parcelable.Creator<ECSellerListings> CREATOR = new Parcelable.Creator<ECSellerListings>() {
        @Override
        public ECSellerListings createFromParcel(Parcel source) {
            return new ECSellerListings(source);
        }

        @Override
        public ECSellerListings[] newArray(int size) {
            return new ECSellerListings[size];
        }
    };
}

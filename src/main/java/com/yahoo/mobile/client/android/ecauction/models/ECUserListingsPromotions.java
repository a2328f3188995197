/*
 * Holds a user's listing promotions, a list of promotion entries plus a total, and moves them
 * between JSON and Android parcels. parseString reads the API response through ECDataModel helpers
 * and maps only its "promotionList" object onto this class. The parcel constructor must read
 * fields in the same order that writeToParcel writes them.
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

import org.json.JSONObject;

/**
 * Promotions of user listing
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECUserListingsPromotions extends ECDataModel implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor, so the field order there must
     * track writeToParcel.
     */
    public static final Parcelable.Creator<ECUserListingsPromotions> CREATOR =
            new Parcelable.Creator<ECUserListingsPromotions>() {
                @Override
                public ECUserListingsPromotions createFromParcel(final Parcel source) {
                    return new ECUserListingsPromotions(source);
                }

                @Override
                public ECUserListingsPromotions[] newArray(final int size) {
                    return new ECUserListingsPromotions[size];
                }
            };

    /**
     * Starts as an empty list, so getPromotion is non-null until a setter or an unparcel that
     * carried a null list replaces it.
     */
    @JsonProperty("promotion")
    private List<ECUserListingsPromotion> promotion = new ArrayList<>();
    private int total;

    public ECUserListingsPromotions() {
    }

    /**
     * Unwraps the response with parseResult, then turns the "promotionList" value back into a JSON
     * string and maps it onto this class. Any failure, such as a missing key or malformed JSON, is
     * printed and yields null, so callers must null-check.
     */
    public static ECUserListingsPromotions parseString(String json) {
        ECUserListingsPromotions object = null;
        try {
            JSONObject resultObject = ECDataModel.parseResult(json);
            object = ECDataModel.parseArgument(resultObject.get("promotionList").toString(), ECUserListingsPromotions.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public List<ECUserListingsPromotion> getPromotion() {
        return promotion;
    }

    public int getTotal() {
        return total;
    }

    public void setPromotion(List<ECUserListingsPromotion> promotion) {
        this.promotion = promotion;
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
        // The int total goes first and the typed list second; the Parcel constructor reads them
        // back in that order.
        dest.writeInt(this.total);
        dest.writeTypedList(this.promotion);
    }

    protected ECUserListingsPromotions(Parcel in) {
        this.total = in.readInt();
        this.promotion = in.createTypedArrayList(ECUserListingsPromotion.CREATOR);
    }
}

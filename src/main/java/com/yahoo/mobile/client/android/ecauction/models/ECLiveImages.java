/*
 * Holds the image variants of a live item, filled by Jackson from the "dimensions" JSON array and
 * passed between Android components as a Parcelable. Lookups return either the first entry's URL
 * or the URL of the first entry whose rule matches, and can fall back to the first entry's URL
 * when no rule matches. Only the list is written to and read from a parcel.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECLiveImages extends ECDataModel implements Parcelable {
    /**
     * Starts as an empty list, so a new instance or JSON without "dimensions" gives an empty list.
     * setDimensions can still replace it with null.
     */
    @JsonProperty("dimensions")
    private List<ECAuctionImage> dimensions = new ArrayList<>();

    public ECLiveImages() {

    }

    public List<ECAuctionImage> getDimensions() {
        return dimensions;
    }

    @JsonIgnore
    public String getFirstImageUrl() {
        // The element-0 null check guards the dereference. An empty list or a null first entry
        // gives null.
        if (!ArrayUtils.isEmpty(dimensions) && null != dimensions.get(0)) {
            return dimensions.get(0).getUrl();
        }
        return null;
    }

    @JsonIgnore
    public String getImageUrlByRule(@ECAuctionImage.Rule String rule) {
        // Delegates with the fallback enabled, so an unmatched rule yields the first image's URL.
        return getImageUrlByRule(rule, true);
    }

    public void setDimensions(List<ECAuctionImage> dimensions) {
        this.dimensions = dimensions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    public String getImageUrlByRule(@ECAuctionImage.Rule String rule, boolean getFirstImageUrlIfNull) {
        // All three conditions must hold or the result is null even with the fallback on. For
        // entries with rules ["orig", "crop01"], rule "crop01" returns the second URL; for
        // ["orig"] it returns the first URL with the fallback and null without it.
        if (!ArrayUtils.isEmpty(dimensions) && null != dimensions.get(0) && !TextUtils.isEmpty(rule)) {
            for (ECAuctionImage image : dimensions) {
                // rule is known non-empty here, so an image whose getRule() returns null simply
                // fails to match.
                if (rule.equals(image.getRule())) {
                    return image.getUrl();
                }
            }

            if (getFirstImageUrlIfNull) {
                return getFirstImageUrl();
            }
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads this list back with ECAuctionImage.CREATOR.
        dest.writeTypedList(this.dimensions);
    }

    protected ECLiveImages(Parcel in) {
        this.dimensions = in.createTypedArrayList(ECAuctionImage.CREATOR);
    }

    public static final Parcelable.Creator<ECLiveImages> CREATOR = new Parcelable.Creator<ECLiveImages>() {
        @Override
        public ECLiveImages createFromParcel(Parcel source) {
            return new ECLiveImages(source);
        }

        @Override
        public ECLiveImages[] newArray(int size) {
            return new ECLiveImages[size];
        }
    };
}

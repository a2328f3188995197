/*
 * Wraps the list of trending hot keywords under the JSON key "keywords". It parcels that list as a
 * typed list of ECTrendingHotKeyword, rebuilt through that class's CREATOR.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * With NON_EMPTY, a null or empty keywords list is left out when writing JSON.
 */
@Keep
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECTrendingHotKeywords  extends ECDataModel implements Parcelable {

    @JsonProperty("keywords")
    private List<ECTrendingHotKeyword> keywords;
    /**
     * keywords stays null until Jackson or setKeywords sets it.
     */
    public ECTrendingHotKeywords() {
    }

    @JsonProperty("keywords")
    public List<ECTrendingHotKeyword> getKeywords() {
        return keywords;
    }

    @JsonProperty("keywords")
    public void setKeywords(List<ECTrendingHotKeyword> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker that createTypedArrayList turns back into null, while
        // an empty list comes back empty.
        dest.writeTypedList(this.keywords);
    }

    protected ECTrendingHotKeywords(Parcel in) {
        this.keywords = in.createTypedArrayList(ECTrendingHotKeyword.CREATOR);
    }

    public static final Parcelable.Creator<ECTrendingHotKeywords> CREATOR = new Parcelable.Creator<ECTrendingHotKeywords>() {
        @Override
        public ECTrendingHotKeywords createFromParcel(Parcel source) {
            return new ECTrendingHotKeywords(source);
        }

        @Override
        public ECTrendingHotKeywords[] newArray(int size) {
            return new ECTrendingHotKeywords[size];
        }
    };
}

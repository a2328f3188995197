/*
 * One trending search keyword whose count and weight arrive as strings and are converted to
 * numbers only when read. keywordSearchImageUri is excluded from JSON and set only through its
 * setter. The parcel carries count, weight and term, in that order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_EMPTY leaves out both null and empty-string values when writing JSON.
 */
@Keep
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECTrendingHotKeyword extends ECDataModel implements Parcelable {

    @JsonProperty("count")
    private String count;

    @JsonIgnore
    private String keywordSearchImageUri;

    @JsonProperty("weight")
    private String weight;

    @JsonProperty("term")
    private String term;

    public ECTrendingHotKeyword() {
    }

    /**
     * A null count gives 0 and "12" gives 12. A non-numeric string, or one outside the int range,
     * makes Integer.valueOf throw NumberFormatException, which reaches the caller.
     */
    @JsonIgnore
    public int getCount() {
        if (count == null)
            return 0;

        return Integer.valueOf(count);
    }

    public String getKeywordSearchImageUri() {
        return keywordSearchImageUri;
    }

    @JsonProperty("term")
    public String getTerm() {
        return term;
    }

    /**
     * Works like getCount but for floats: null gives 0.0, "2.5" gives 2.5, and text that is not a
     * number throws NumberFormatException.
     */
    @JsonIgnore
    public float getWeight() {
        if (weight == null)
            return 0.0F;

        return Float.valueOf(weight);
    }

    public void setKeywordSearchImageUri(String keywordSearchImageUri) {
        this.keywordSearchImageUri = keywordSearchImageUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // keywordSearchImageUri is not written, so an instance rebuilt from the parcel has it
        // null.
        dest.writeString(this.count);
        dest.writeString(this.weight);
        dest.writeString(this.term);
    }

    /**
     * Reads count, weight and term in the order writeToParcel wrote them.
     */
    protected ECTrendingHotKeyword(Parcel in) {
        this.count = in.readString();
        this.weight = in.readString();
        this.term = in.readString();
    }

    public static final Parcelable.Creator<ECTrendingHotKeyword> CREATOR = new Parcelable.Creator<ECTrendingHotKeyword>() {
        @Override
        public ECTrendingHotKeyword createFromParcel(Parcel source) {
            return new ECTrendingHotKeyword(source);
        }

        @Override
        public ECTrendingHotKeyword[] newArray(int size) {
            return new ECTrendingHotKeyword[size];
        }
    };
}

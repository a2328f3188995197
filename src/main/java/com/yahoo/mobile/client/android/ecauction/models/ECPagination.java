/*
 * Carries the paging state of a list response: nextOffset and resultsTotal, both ints read from
 * JSON keys of the same names. Jackson uses the annotated getters and setters and leaves null
 * values out when writing. The Parcel methods copy nextOffset first and resultsTotal second, and
 * CREATOR rebuilds the object through the protected Parcel constructor.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECPagination extends ECDataModel implements Parcelable {

    public static final Parcelable.Creator<ECPagination> CREATOR = new Parcelable.Creator<ECPagination>() {
        @Override
        public ECPagination createFromParcel(Parcel source) {
            return new ECPagination(source);
        }

        @Override
        public ECPagination[] newArray(int size) {
            return new ECPagination[size];
        }
    };
    @JsonProperty("nextOffset")
    private int nextOffset;
    @JsonProperty("resultsTotal")
    private int resultsTotal;

    /**
     * Both values default to 0 when their key is missing from the JSON.
     */
    public ECPagination() {
        // default constructor
    }

    @JsonProperty("nextOffset")
    public int getNextOffset() {
        return nextOffset;
    }

    @JsonProperty("resultsTotal")
    public int getResultsTotal() {
        return resultsTotal;
    }

    @JsonProperty("nextOffset")
    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    @JsonProperty("resultsTotal")
    public void setResultsTotal(int resultsTotal) {
        this.resultsTotal = resultsTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor below, which reads nextOffset and then
        // resultsTotal.
        dest.writeInt(this.nextOffset);
        dest.writeInt(this.resultsTotal);
    }

    protected ECPagination(Parcel in) {
        this.nextOffset = in.readInt();
        this.resultsTotal = in.readInt();
    }
}

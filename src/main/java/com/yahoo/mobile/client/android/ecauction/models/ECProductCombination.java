/*
 * Pairs a spec id with an option id as strings, mapped to the JSON keys specId and optionId and
 * passed between Android components as a Parcel. writeToParcel and the private Parcel constructor
 * both handle specId first and optionId second, and that order must match.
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
public class ECProductCombination extends ECDataModel implements Parcelable {

    @JsonProperty("specId")
    private String specId;
    @JsonProperty("optionId")
    private String optionId;

    @JsonProperty("optionId")
    public String getOptionId() {
        return optionId;
    }

    @JsonProperty("specId")
    public String getSpecId() {
        return specId;
    }

    @JsonProperty("optionId")
    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    @JsonProperty("specId")
    public void setSpecId(String specId) {
        this.specId = specId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so an unset id survives
        // the round trip.
        dest.writeString(this.specId);
        dest.writeString(this.optionId);
    }

    public ECProductCombination() {
    }

    private ECProductCombination(Parcel in) {
        this.specId = in.readString();
        this.optionId = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Creator<ECProductCombination> CREATOR = new Creator<ECProductCombination>() {
        @Override
        public ECProductCombination createFromParcel(Parcel source) {
            return new ECProductCombination(source);
        }

        @Override
        public ECProductCombination[] newArray(int size) {
            return new ECProductCombination[size];
        }
    };
}

/*
 * Wraps a single option string under the JSON key item, which Jackson fills and which travels
 * through a Parcel as one string.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECOption extends ECDataModel implements Parcelable {

    @JsonProperty("item")
    private String item;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value in the parcel, and the Parcel constructor reads it back; a null
        // item comes back as null.
        dest.writeString(this.item);
    }

    public ECOption() {
    }

    protected ECOption(Parcel in) {
        this.item = in.readString();
    }

    public static final Parcelable.Creator<ECOption> CREATOR = new Parcelable.Creator<ECOption>() {
        @Override
        public ECOption createFromParcel(Parcel source) {
            return new ECOption(source);
        }

        @Override
        public ECOption[] newArray(int size) {
            return new ECOption[size];
        }
    };

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}

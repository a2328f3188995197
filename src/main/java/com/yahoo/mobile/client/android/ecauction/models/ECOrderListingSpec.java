/*
 * One title and value string pair, used as an element of ECOrderListing's spec list. The JSON
 * names are pinned to "title" and "value", and NON_NULL inclusion leaves a null member out when
 * the object is serialized. A Parcel carries the pair in a fixed order.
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
public class ECOrderListingSpec extends ECDataModel implements Parcelable {

    @JsonProperty("title")
    private String title;
    @JsonProperty("value")
    private String value;

    /**
     * No-arg constructor needed by Jackson; both strings start null.
     */
    public ECOrderListingSpec() { }

    @JsonProperty("title")
    public String getTitle() { return title; }

    @JsonProperty("value")
    public String getValue() { return value; }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("value")
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Parcelable boilerplate
     */

    public static final Creator<ECOrderListingSpec> CREATOR = new Creator<ECOrderListingSpec>() {
        @Override
        public ECOrderListingSpec createFromParcel(Parcel in) {
            return new ECOrderListingSpec(in);
        }

        @Override
        public ECOrderListingSpec[] newArray(int size) {
            return new ECOrderListingSpec[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title first, then value; the Parcel constructor reads them in that order, so swapping
        // one side would exchange the two strings.
        dest.writeString(this.title);
        dest.writeString(this.value);
    }

    protected ECOrderListingSpec(Parcel in) {
        this.title = in.readString();
        this.value = in.readString();
    }
}

/*
 * Holds one order promotion: a description, a link for that description, an id and a list of
 * promotion values. Jackson maps it using the explicit JSON keys on fields and accessors, ignores
 * unknown keys and leaves null fields out when writing. For Parcel transfer, the values list is
 * flattened item by item through ECOrderPromotionValue's own writeToParcel and rebuilt with its
 * CREATOR. That makes the other class's Parcel format part of this one.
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
 * Promotion
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECOrderPromotion extends ECDataModel implements Parcelable {
    public static final String TAG = ECOrderPromotion.class.getSimpleName();

    @JsonProperty("values")
    private List<ECOrderPromotionValue> values;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("descUrl")
    private String descUrl;
    @JsonProperty("id")
    private String id;

    public ECOrderPromotion() {
    }

    @JsonProperty("desc")
    public String getDesc() {
        return desc;
    }

    @JsonProperty("descUrl")
    public String getDescUrl() {
        return descUrl;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("values")
    public List<ECOrderPromotionValue> getValues() {
        return values;
    }

    @JsonProperty("desc")
    public void setDesc(final String desc) {
        this.desc = desc;
    }

    @JsonProperty("descUrl")
    public void setDescUrl(final String descUrl) {
        this.descUrl = descUrl;
    }

    @JsonProperty("id")
    public void setId(final String id) {
        this.id = id;
    }

    @JsonProperty("values")
    public void setValues(final List<ECOrderPromotionValue> values) {
        this.values = values;
    }

    public static final Creator<ECOrderPromotion> CREATOR = new Creator<ECOrderPromotion>() {
        @Override
        public ECOrderPromotion createFromParcel(final Parcel source) {
            return new ECOrderPromotion(source);
        }

        @Override
        public ECOrderPromotion[] newArray(final int size) {
            return new ECOrderPromotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null list is written as a length of -1 and comes back as null from
        // createTypedArrayList; an empty list comes back as an empty list.
        dest.writeTypedList(this.values);
        dest.writeString(this.desc);
        dest.writeString(this.descUrl);
        dest.writeString(this.id);
    }

    protected ECOrderPromotion(final Parcel in) {
        // Reads in the same order as writeToParcel: values, desc, descUrl, id. Each list item is
        // built by ECOrderPromotionValue.CREATOR, and a non-null result is an ArrayList even if
        // another List type was set before writing.
        this.values = in.createTypedArrayList(ECOrderPromotionValue.CREATOR);
        this.desc = in.readString();
        this.descUrl = in.readString();
        this.id = in.readString();
    }
}

/*
 * Wraps the list of live streaming categories for Jackson binding and for Parcelable transfer.
 * Unknown JSON keys are ignored, and a null or empty list is left out when the object is
 * serialized.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Data object for live streaming categories
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ECLiveCategories extends ECDataModel implements Parcelable {
    private List<ECLiveCategory> categories;

    /**
     * Jackson needs this no-arg constructor to create the object before setCategories fills it.
     */
    public ECLiveCategories() {
    }

    public List<ECLiveCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<ECLiveCategory> categories) {
        this.categories = categories;
    }

    // Parcelable code
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the category list is parceled. ECLiveCategories(Parcel) reads it back through
     * ECLiveCategory.CREATOR, and a null list comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.categories);
    }

    protected ECLiveCategories(Parcel in) {
        this.categories = in.createTypedArrayList(ECLiveCategory.CREATOR);
    }

    public static final Creator<ECLiveCategories> CREATOR = new Creator<ECLiveCategories>() {
        public ECLiveCategories createFromParcel(Parcel source) {
            return new ECLiveCategories(source);
        }

        public ECLiveCategories[] newArray(int size) {
            return new ECLiveCategories[size];
        }
    };

}

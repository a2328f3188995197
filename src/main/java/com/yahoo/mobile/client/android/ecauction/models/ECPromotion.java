/*
 * Models a promotion as an id, a description and a list of ECPromotionValue entries. Jackson binds
 * it from JSON, and it travels as a Parcelable. Unlike the product models here, it has no @Keep
 * annotation, and its no-argument constructor leaves values null, so getValues() may return null.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * ECPromotion represents a promotion with an id, a description and its values.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECPromotion extends ECDataModel implements Parcelable {

    @JsonProperty("values")
    private List<ECPromotionValue> values;
    @JsonProperty("id")
    private String id;
    @JsonProperty("desc")
    private String desc;

    /**
     * No args constructor for use in serialization
     * 
     */
    public ECPromotion() {
    }

    /**
     * 
     * @return The desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return The values
     */
    public List<ECPromotionValue> getValues() {
        return values;
    }

    /**
     * 
     * @param desc
     *            The desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 
     * @param id
     *            The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @param values
     *            The values
     */
    public void setValues(List<ECPromotionValue> values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, then id and desc, and the protected Parcel constructor reads them
        // in the same order. A null list is written as null and read back as null.
        dest.writeTypedList(values);
        dest.writeString(this.id);
        dest.writeString(this.desc);
    }

    public static final Parcelable.Creator<ECPromotion> CREATOR = new Parcelable.Creator<ECPromotion>() {
        @Override
        public ECPromotion createFromParcel(Parcel source) {
            return new ECPromotion(source);
        }

        @Override
        public ECPromotion[] newArray(int size) {
            return new ECPromotion[size];
        }
    };

    /**
     * This constructor is protected so a subclass can reuse this read sequence. A subclass that
     * adds fields must write them after these three to keep the order in step.
     */
    protected ECPromotion(Parcel in) {
        this.values = in.createTypedArrayList(ECPromotionValue.CREATOR);
        this.id = in.readString();
        this.desc = in.readString();
    }

}

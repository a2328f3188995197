/*
 * Describes one attribute of a category: a title, display order, input kind (radio, text or
 * checkbox), whether it is required, its chosen values and its length bounds. Two attributes count
 * as equal when their titles match, whatever their other fields hold. clone copies the value list.
 * writeToParcel and the Parcel constructor must keep the same seven-field order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Keep
public class ECCategoryAttribute extends ECDataModel implements Parcelable {
    /**
     * Jackson maps JSON strings to these constants by exact name. Parcels store them by ordinal,
     * so reordering the constants changes how stored ordinals read back.
     */
    public enum AttributeType {
        radiobox,
        text,
        checkbox
    }

    public String title = "";
    private int order;

    private AttributeType type;

    public boolean required = false;

    @JsonProperty("value")
    private List<String> value = new ArrayList<>();

    public int minLength;
    public int maxLength;

    public ECCategoryAttribute() {
    }

    /**
     * Only titles are compared: "Color" with radiobox equals "Color" with checkbox. The result is
     * false whenever either title is null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null
                && obj instanceof ECCategoryAttribute) {
            if (this.title != null && ((ECCategoryAttribute) obj).title != null) {
                return this.title.equals(((ECCategoryAttribute) obj).title);
            }
        }

        return false;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public AttributeType getType() {
        return type;
    }

    public List<String> getValue() {
        return value;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is order, value, minLength, maxLength, type ordinal (-1 for null), title, then
        // required as a byte; the Parcel constructor reads the same sequence.
        dest.writeInt(this.order);
        dest.writeStringList(this.value);
        dest.writeInt(this.minLength);
        dest.writeInt(this.maxLength);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.title);
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
    }

    @Override
    public ECCategoryAttribute clone() {
        // Title and type go through the two-argument constructor. The value list is copied into a
        // new ArrayList, so edits to the clone's list do not affect this one.
        ECCategoryAttribute c = new ECCategoryAttribute(this.title, this.type);

        c.value = new ArrayList<>(this.value);
        c.required = this.required;
        c.order = this.order;
        c.maxLength = this.maxLength;
        c.minLength = this.minLength;

        return c;
    }

    public ECCategoryAttribute(String title, AttributeType type) {
        this.type = type;
        this.title = title;
    }

    protected ECCategoryAttribute(Parcel in) {
        this.order = in.readInt();
        this.value = in.createStringArrayList();
        this.minLength = in.readInt();
        this.maxLength = in.readInt();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : AttributeType.values()[tmpType];
        this.title = in.readString();
        this.required = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ECCategoryAttribute> CREATOR = new Parcelable.Creator<ECCategoryAttribute>() {
        public ECCategoryAttribute createFromParcel(Parcel source) {
            return new ECCategoryAttribute(source);
        }

        public ECCategoryAttribute[] newArray(int size) {
            return new ECCategoryAttribute[size];
        }
    };
}

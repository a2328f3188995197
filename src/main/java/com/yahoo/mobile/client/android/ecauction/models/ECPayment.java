/*
 * Describes one payment method offered at checkout: its type and four flags from the server,
 * namely allowed, preferred, activated and enabled. canBeSelected combines three of those flags
 * with a check that the type and its id are present; isPreferred plays no part in it. Jackson maps
 * each flag to a JSON key that keeps the is prefix. The Parcel methods write the type first and
 * then the four flags as bytes, in the order allowed, preferred, activated, enabled.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECPayment extends ECDataModel implements Parcelable {

    private ECType type;
    @JsonProperty("isAllowed")
    private boolean isAllowed = false;
    @JsonProperty("isPreferred")
    private boolean isPreferred;
    @JsonProperty("isActivated")
    private boolean isActivated;
    @JsonProperty("isEnabled")
    private boolean isEnabled;

    public ECPayment() {
        // default constructor
    }

    @JsonIgnore
    public boolean canBeSelected() {
        return isAllowed()
                && getType() != null && getType().getId() != null
                && isActivated() && isEnabled();
    }

    @JsonProperty("type")
    public ECType getType() {
        return type;
    }

    @JsonProperty("isActivated")
    public boolean isActivated() {
        return isActivated;
    }

    @JsonProperty("isAllowed")
    public boolean isAllowed() {
        return isAllowed;
    }

    @JsonProperty("isEnabled")
    public boolean isEnabled() {
        return isEnabled;
    }

    @JsonProperty("isPreferred")
    public boolean isPreferred() {
        return isPreferred;
    }

    @JsonProperty("isActivated")
    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    @JsonProperty("isAllowed")
    public void setAllowed(boolean allowed) {
        isAllowed = allowed;
    }

    @JsonProperty("isEnabled")
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    @JsonProperty("isPreferred")
    public void setPreferred(boolean preferred) {
        isPreferred = preferred;
    }

    @JsonProperty("type")
    public void setType(ECType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.type, flags);
        // Each flag takes one byte, 1 for true and 0 for false; the Parcel constructor reads them
        // back in this same order and treats any nonzero byte as true.
        dest.writeByte(this.isAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPreferred ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isActivated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ECPayment> CREATOR = new Creator<ECPayment>() {
        @Override
        public ECPayment createFromParcel(Parcel source) {
            return new ECPayment(source);
        }

        @Override
        public ECPayment[] newArray(int size) {
            return new ECPayment[size];
        }
    };

    protected ECPayment(Parcel in) {
        this.type = in.readParcelable(ECType.class.getClassLoader());
        this.isAllowed = in.readByte() != 0;
        this.isPreferred = in.readByte() != 0;
        this.isActivated = in.readByte() != 0;
        this.isEnabled = in.readByte() != 0;
    }
}

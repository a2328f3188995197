/*
 * Tracks a delivery choice: whether it is available, whether it applies store-wide, and two maps
 * of one-off delivery choices. One map is keyed by display text and the other by id, and each
 * points to a coupon value; addDelivery and removeDelivery change both maps together. Jackson
 * binds the item to JSON, and it is passed between Android components as a Parcelable, with the
 * maps sent as Serializable values.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECDeliveryPickerItem implements Parcelable {

    /**
     * Names the JSON property mAvailable for both getter and setter, so Jackson uses that key
     * instead of deriving "available" from the method names.
     */
    @JsonProperty(value = "mAvailable")
    public boolean isAvailable(){
        return mAvailable;
    }

    @JsonProperty(value = "mAvailable")
    public void setAvailable(boolean available){
        this.mAvailable = available;
    }

    boolean mAvailable = false;

    /**
     * Defaults to true for new items; the Parcel constructor overwrites it with the stored byte.
     */
    private boolean isAllStoreSetting = true;

    private HashMap<String, String> singleTimeSettingText;

    private HashMap<String, String> singleTimeSettingId;

    /**
     * Puts the coupon under both keys; an existing entry for the same text or id is replaced.
     */
    public void addDelivery(final String text, final String id, final String coupon) {
        singleTimeSettingText.put(text, coupon);
        singleTimeSettingId.put(id, coupon);
    }

    /**
     * Each key is removed from its own map, so the text and id should be the pair that was given
     * to addDelivery.
     */
    public void removeDelivery(final String text, final String id) {
        singleTimeSettingText.remove(text);
        singleTimeSettingId.remove(id);
    }

    public boolean getIsAllStoreSetting(){return isAllStoreSetting;}
    public void setIsAllStoreSetting(boolean cond){this.isAllStoreSetting = cond;}

    public HashMap<String, String> getSingleTimeSettingId() {
        return singleTimeSettingId;
    }

    public HashMap<String, String> getSingleTimeSettingText() {
        return singleTimeSettingText;
    }

    public void setSingleTimeSettingId(final HashMap<String, String> singleTimeSettingId) {
        this.singleTimeSettingId = singleTimeSettingId;
    }

    public void setSingleTimeSettingText(final HashMap<String, String> singleTimeSettingText) {
        this.singleTimeSettingText = singleTimeSettingText;
    }

    public ECDeliveryPickerItem() {
        singleTimeSettingText = new HashMap<>();
        singleTimeSettingId = new HashMap<>();
    }

    /**
     * Stores the given maps as they are, without copying, so later changes to those maps show
     * through this item.
     */
    public ECDeliveryPickerItem(HashMap<String, String> singleTimeSettingText, HashMap<String, String> singleTimeSettingId) {
        super();
        this.singleTimeSettingText = singleTimeSettingText;
        this.singleTimeSettingId = singleTimeSettingId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 for true; on reading, any non-zero byte means true.
        dest.writeByte(this.mAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllStoreSetting ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.singleTimeSettingText);
        dest.writeSerializable(this.singleTimeSettingId);
    }

    protected ECDeliveryPickerItem(Parcel in) {
        this.mAvailable = in.readByte() != 0;
        this.isAllStoreSetting = in.readByte() != 0;
        // readSerializable returns Object, so the cast is unchecked; the text map must be read
        // before the id map to match writeToParcel.
        this.singleTimeSettingText = (HashMap<String, String>) in.readSerializable();
        this.singleTimeSettingId = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<ECDeliveryPickerItem> CREATOR =
            new Creator<ECDeliveryPickerItem>() {
                @Override
                public ECDeliveryPickerItem createFromParcel(Parcel source) {
                    return new ECDeliveryPickerItem(source);
                }

                @Override
                public ECDeliveryPickerItem[] newArray(int size) {
                    return new ECDeliveryPickerItem[size];
                }
            };
}

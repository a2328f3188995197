/*
 * Parcelable form of a break item, writing and reading its six values in one fixed order. Two
 * nullable strings each get an int flag ahead of them, with 0 meaning a string follows and 1
 * meaning null with nothing after it. Other fields go straight in.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;

import java.util.Map;

final class AutoValue_SapiBreakItem extends $AutoValue_SapiBreakItem {

    public static final Parcelable.Creator<AutoValue_SapiBreakItem> CREATOR = new Parcelable.Creator<AutoValue_SapiBreakItem>() {
        @Override
        public AutoValue_SapiBreakItem createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, matching the write order. For id null and
            // type "x", the parcel holds 1, source, 0, "x", offset, config, map, and reading the
            // leading 1 yields a null id without consuming a string.
            return new AutoValue_SapiBreakItem(
                in.readInt() == 0 ? in.readString() : null,
                (Source) in.readParcelable(Source.class.getClassLoader()),
                in.readInt() == 0 ? in.readString() : null,
                in.readFloat(),
                (InteractionConfig) in.readParcelable(InteractionConfig.class.getClassLoader()),
                in.readHashMap(String.class.getClassLoader()));
        }

        @Override
        public AutoValue_SapiBreakItem[] newArray(int size) {
            return new AutoValue_SapiBreakItem[size];
        }
    };

    AutoValue_SapiBreakItem(
        String id,
        Source source,
        String type,
        float adOffset,
        InteractionConfig config,
        Map<String, String> customInfo) {
        super(id, source, type, adOffset, config, customInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (getId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getId());
        }
        dest.writeParcelable(getSource(), flags);
        if (getType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getType());
        }
        dest.writeFloat(getAdOffset());
        dest.writeParcelable(getConfig(), flags);
        // writeMap takes any Map, but readHashMap gives back a HashMap on the reading side.
        dest.writeMap(getCustomInfo());
    }
}

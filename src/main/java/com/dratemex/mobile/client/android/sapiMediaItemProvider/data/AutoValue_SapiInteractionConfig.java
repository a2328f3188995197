/*
 * Lets a SapiInteractionConfig cross a Parcel. writeToParcel puts out the six values in a fixed
 * order, and CREATOR reads them back in that same order into a new instance. Booleans travel as
 * ints, 1 for true and 0 for false, and each nullable string carries a presence marker.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

final class AutoValue_SapiInteractionConfig
  extends $AutoValue_SapiInteractionConfig
{

    AutoValue_SapiInteractionConfig(
      boolean allowSeek,
      float allowSkipOffset,
      boolean chromeLess,
      @Nullable String clickUrl,
      @Nullable String adChoiceUrl,
      @Nullable String adChoiceIcon)
    {
        // The superclass keeps the values; writeToParcel reads them back through its getters.
        super(allowSeek, allowSkipOffset, chromeLess, clickUrl, adChoiceUrl, adChoiceIcon);
    }

    public static final Parcelable.Creator<AutoValue_SapiInteractionConfig> CREATOR
      = new Parcelable.Creator<AutoValue_SapiInteractionConfig>() {
        // Java evaluates the constructor arguments left to right, so their order is the read
        // order. It must match the writes in writeToParcel; for example, the float comes second.
        @Override
        public AutoValue_SapiInteractionConfig createFromParcel(Parcel in) {
            // Reads mirror writeToParcel; a marker of 0 means a string follows.
            return new AutoValue_SapiInteractionConfig(
              in.readInt() == 1,
              in.readFloat(),
              in.readInt() == 1,
              (in.readInt() == 0) ? in.readString() : null,
              (in.readInt() == 0) ? in.readString() : null,
              (in.readInt() == 0) ? in.readString() : null);
        }

        @Override
        public AutoValue_SapiInteractionConfig[] newArray(int size) {
            return new AutoValue_SapiInteractionConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // On reading, only 1 counts as true, so any other int comes back as false.
        dest.writeInt(getAllowSeek() ? 1 : 0);
        dest.writeFloat(getAllowSkipOffset());
        dest.writeInt(getChromeLess() ? 1 : 0);
        writeNullable(dest, getClickUrl());
        writeNullable(dest, getAdChoiceUrl());
        writeNullable(dest, getAdChoiceIcon());
    }

    private static void writeNullable(Parcel dest, @Nullable String value) {
        // Each nullable string is preceded by a marker: 0 when present, 1 when null.
        if (value == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

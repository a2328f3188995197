/*
 * Concrete player state that can be written to and read from an Android Parcel. writeToParcel
 * writes the seven properties in constructor order, and CREATOR reads them back in that same
 * order, so both must change together. paused travels as an int, 1 for true and 0 for false.
 */
package com.dratemex.mobile.client.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.List;

final class AutoValue_VDMSPlayerState extends $AutoValue_VDMSPlayerState {
    public static final Parcelable.Creator<AutoValue_VDMSPlayerState> CREATOR = new Parcelable.Creator<AutoValue_VDMSPlayerState>() {
        @Override
        public AutoValue_VDMSPlayerState createFromParcel(Parcel in) {
            // Reads must mirror writeToParcel exactly: two longs, an int, paused as an int
            // compared with 1, the parcelable decorator, the id string, then the media item list.
            // Both the decorator and the list are loaded with VDMSPlayerState's class loader.
            return new AutoValue_VDMSPlayerState(in.readLong(), in.readLong(), in.readInt(), in.readInt() == 1, (TelemetryEventDecorator) in.readParcelable(VDMSPlayerState.class.getClassLoader()), in.readString(), in.readArrayList(VDMSPlayerState.class.getClassLoader()));
        }

        @Override
        public AutoValue_VDMSPlayerState[] newArray(int size) {
            return new AutoValue_VDMSPlayerState[size];
        }
    };

    AutoValue_VDMSPlayerState(long position, long duration, int windowIndex, boolean paused, @Nullable TelemetryEventDecorator telemetryEventDecorator, String id, @Nullable List<MediaItem> mediaItems) {
        super(position, duration, windowIndex, paused, telemetryEventDecorator, id, mediaItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(getPosition());
        parcel.writeLong(getDuration());
        parcel.writeInt(getWindowIndex());
        parcel.writeInt(isPaused() ? 1 : 0);
        parcel.writeParcelable(getTelemetryEventDecorator(), flags);
        parcel.writeString(getId());
        parcel.writeList(getMediaItems());
    }
}

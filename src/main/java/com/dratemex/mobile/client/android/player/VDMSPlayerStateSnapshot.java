package com.dratemex.mobile.client.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.List;

/**
 *  Represents the saved state of the {@link VDMSPlayer}.
 *
 *  This is a {@link Parcelable} wrapper around a {@link VDMSPlayerState}.
 */
public class VDMSPlayerStateSnapshot implements Parcelable {

    /**
     * Holds the entire saved state. Parceling writes and reads only this one value.
     */
    private VDMSPlayerState playerState;

    /**
     *  Create a fresh player state snapshot.
     *
     *  Assumes that playback will start from start of the first provided media item.
     */
    public VDMSPlayerStateSnapshot(List<MediaItem> mediaItems) {
        this(VDMSPlayerState.builder().create(mediaItems));
    }

    public VDMSPlayerStateSnapshot(@NonNull VDMSPlayerState playerState) {
        this.playerState = playerState;
    }

    protected VDMSPlayerStateSnapshot(Parcel in) {
        // This must mirror writeToParcel. The VDMSPlayerState class loader lets the generated
        // subclass be found when reading.
        playerState = in.readParcelable(VDMSPlayerState.class.getClassLoader());
    }

    /**
     *  Identifier associated with this state.
     */
    public String getId() {
        return playerState.getId();
    }

    /**
     *  Returns the attached media items.
     */
    public List<MediaItem> getMediaItems() {
        return playerState.getMediaItems();
    }

    /**
     *  Returns the current media item.
     */
    public MediaItem getCurrentMediaItem() {
        return playerState.getCurrentMediaItem();
    }

    /**
     *  Returns the wrapped {@link VDMSPlayerState}.
     */
    public VDMSPlayerState getVDMSPlayerState() {
        return playerState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single nested parcelable, which the Parcel constructor reads back.
        dest.writeParcelable(playerState, flags);
    }

    public static final Creator<VDMSPlayerStateSnapshot> CREATOR = new Creator<VDMSPlayerStateSnapshot>() {
        @Override
        public VDMSPlayerStateSnapshot createFromParcel(Parcel in) {
            return new VDMSPlayerStateSnapshot(in);
        }

        @Override
        public VDMSPlayerStateSnapshot[] newArray(int size) {
            return new VDMSPlayerStateSnapshot[size];
        }
    };
}

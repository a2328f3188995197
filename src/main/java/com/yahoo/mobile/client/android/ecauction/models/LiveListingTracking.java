/*
 * Records which listing was seen in which live room, together with the room-listing id and whether
 * the room was live or a replay. The class is a mutable value object that copies itself across
 * Android parcels. writeToParcel and the Parcel constructor handle the fields in the same order:
 * live flag, room id, listing id, room-listing id.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveListingTracking extends ECDataModel implements Parcelable {

    /**
     * These are metric names, one page-view and one add-to-cart name for live sessions and the
     * same pair for replays. Nothing in this class reads them.
     */
    public static final String LIVE_PAGE_VIEWS = "livePageViews";
    public static final String LIVE_ADD_CARTS = "liveAddCarts";
    public static final String REPLAY_PAGE_VIEWS = "replayPageViews";
    public static final String REPLAY_ADD_CARTS = "replayAddCarts";

    private boolean isLive;
    private String roomId;
    private String listingId;
    private String roomListingId;

    public LiveListingTracking() {
    }

    public String getListingId() {
        return listingId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomListingId() {
        return roomListingId;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomListingId(String roomListingId) {
        this.roomListingId = roomListingId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a 1 or 0 byte and read back as true for any non-zero byte. The
        // order here must match the Parcel constructor.
        dest.writeByte(this.isLive ? (byte) 1 : (byte) 0);
        dest.writeString(this.roomId);
        dest.writeString(this.listingId);
        dest.writeString(this.roomListingId);
    }

    protected LiveListingTracking(Parcel in) {
        this.isLive = in.readByte() != 0;
        this.roomId = in.readString();
        this.listingId = in.readString();
        this.roomListingId = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<LiveListingTracking> CREATOR = new Parcelable.Creator<LiveListingTracking>() {
        @Override
        public LiveListingTracking createFromParcel(Parcel source) {
            return new LiveListingTracking(source);
        }

        @Override
        public LiveListingTracking[] newArray(int size) {
            return new LiveListingTracking[size];
        }
    };

}

/*
 * Holds a raffle event's start and end timestamps, filled in by Jackson or read from a Parcel. A
 * separate window for the terms of service opens a fixed offset before the event starts and closes
 * when the event ends.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewRegisterRaffleEventTime extends ECDataModel implements Parcelable {

    private int mStartTimestamp;

    private int mEndTimestamp;

    /**
     * Amount subtracted from the start timestamp to get getTosStartTimestamp. It is in the same
     * units as the timestamps.
     */
    private static final int TOS_AVAILABLE_TIME = 648000;

    public NewRegisterRaffleEventTime() {
        // For object mapper
    }

    public int getEndTimestamp() {
        return mEndTimestamp;
    }

    public int getStartTimestamp() {
        return mStartTimestamp;
    }

    public int getTosEndTimestamp() {
        return mEndTimestamp;
    }

    /**
     * For example, a start of 1000000 gives 1000000 - 648000 = 352000.
     */
    public int getTosStartTimestamp() {
        return mStartTimestamp - TOS_AVAILABLE_TIME;
    }

    public void setEndTimestamp(int endTimestamp) {
        mEndTimestamp = endTimestamp;
    }

    public void setStartTimestamp(int startTimestamp) {
        mStartTimestamp = startTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as start then end. The Parcel constructor reads them back in that same order.
        dest.writeInt(this.mStartTimestamp);
        dest.writeInt(this.mEndTimestamp);
    }

    protected NewRegisterRaffleEventTime(Parcel in) {
        this.mStartTimestamp = in.readInt();
        this.mEndTimestamp = in.readInt();
    }

    public static final Parcelable.Creator<NewRegisterRaffleEventTime> CREATOR = new Parcelable.Creator<NewRegisterRaffleEventTime>() {
        @Override
        public NewRegisterRaffleEventTime createFromParcel(Parcel source) {
            return new NewRegisterRaffleEventTime(source);
        }

        @Override
        public NewRegisterRaffleEventTime[] newArray(int size) {
            return new NewRegisterRaffleEventTime[size];
        }
    };
}

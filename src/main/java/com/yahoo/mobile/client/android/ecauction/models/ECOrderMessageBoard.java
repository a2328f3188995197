/*
 * Two flags for an order's message board: whether it can be updated and whether it is unread. The
 * JSON names are pinned because the accessors would not map to one name each by default;
 * isUnread() would give "unread" while setIsUnread gives "isUnread". Both flags travel through a
 * Parcel as single bytes.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECOrderMessageBoard extends ECDataModel implements Parcelable {
    public static final String TAG = ECOrderMessageBoard.class.getSimpleName();

    @JsonProperty("canUpdate")
    private boolean canUpdate;
    @JsonProperty("isUnread")
    private boolean isUnread;

    /**
     * No-arg constructor for Jackson; both flags start false.
     */
    public ECOrderMessageBoard() { }

    @JsonProperty("canUpdate")
    public boolean isCanUpdate() { return canUpdate; }

    @JsonProperty("isUnread")
    public boolean isUnread() { return isUnread; }

    @JsonProperty("canUpdate")
    public void setCanUpdate(boolean mCanUpdate) { this.canUpdate = mCanUpdate; }

    @JsonProperty("isUnread")
    public void setIsUnread(boolean unread) { this.isUnread = unread; }

    /**
     * Parcelable boilerplate
     */

    public static final Creator<ECOrderMessageBoard> CREATOR = new Creator<ECOrderMessageBoard>() {
        @Override
        public ECOrderMessageBoard createFromParcel(Parcel in) {
            return new ECOrderMessageBoard(in);
        }

        @Override
        public ECOrderMessageBoard[] newArray(int size) {
            return new ECOrderMessageBoard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes a byte, 1 or 0, with canUpdate first. The constructor reads in the
        // same order and treats any nonzero byte as true.
        dest.writeByte((byte) (this.canUpdate? 1 : 0));
        dest.writeByte((byte) (this.isUnread? 1 : 0));
    }

    protected ECOrderMessageBoard(Parcel in) {
        canUpdate = in.readByte() != 0;
        isUnread = in.readByte() != 0;
    }
}

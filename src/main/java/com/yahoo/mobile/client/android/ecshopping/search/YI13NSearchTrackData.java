/*
 * Carries a data type string and a list position (default 0) through Android Parcels. CREATOR is
 * what the platform uses to rebuild instances from a Parcel.
 */
package com.yahoo.mobile.client.android.ecshopping.search;

import android.os.Parcel;
import android.os.Parcelable;

public class YI13NSearchTrackData implements Parcelable {

    public String datatype;
    public int listPosition = 0;

    public YI13NSearchTrackData() {
    }

    public void writeToParcel(Parcel out, int flag) {
        out.writeString(datatype);
        out.writeInt(listPosition);
    }

    /**
     * Reads in the same order writeToParcel writes, string then int; reordering either side would
     * misread the parcel.
     */
    public YI13NSearchTrackData(Parcel in) {
        datatype = in.readString();
        listPosition = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<YI13NSearchTrackData> CREATOR = new Creator<YI13NSearchTrackData>() {

        public YI13NSearchTrackData createFromParcel(Parcel in) {
            return new YI13NSearchTrackData(in);
        }

        public YI13NSearchTrackData[] newArray(int size) { return new YI13NSearchTrackData[size];}
    }; 
}

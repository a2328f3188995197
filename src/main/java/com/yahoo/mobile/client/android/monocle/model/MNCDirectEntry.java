/*
 * A mutable holder for a cluster's URL, name and attribute, set through setters and passed between
 * Android components as a Parcelable.
 */
package com.yahoo.mobile.client.android.monocle.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MNCDirectEntry  extends MNCDataModel implements Parcelable {
    private String clusterUrl;
    private String clusterName;
    private String clusterAttribute;

    public MNCDirectEntry() {
    }

    public String getClusterUrl() {
        return clusterUrl;
    }

    public void setClusterUrl(String clusterUrl) {
        this.clusterUrl = clusterUrl;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public String getClusterAttribute() {
        return clusterAttribute;
    }

    public void setClusterAttribute(String clusterAttribute) {
        this.clusterAttribute = clusterAttribute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as three strings in the order URL, name, attribute, and the Parcel constructor
        // reads them back in that same order. A new field must be added at the same place in both.
        dest.writeString(clusterUrl);
        dest.writeString(clusterName);
        dest.writeString(clusterAttribute);
    }

    protected MNCDirectEntry(Parcel in) {
        clusterUrl = in.readString();
        clusterName = in.readString();
        clusterAttribute = in.readString();
    }

    /**
     * Android uses this to rebuild entries from a Parcel. newArray only allocates an array of
     * empty slots.
     */
    public static final Creator<MNCDirectEntry> CREATOR = new Creator<MNCDirectEntry>() {
        @Override
        public MNCDirectEntry createFromParcel(Parcel source) {
            return new MNCDirectEntry(source);
        }

        @Override
        public MNCDirectEntry[] newArray(int size) {
            return new MNCDirectEntry[size];
        }
    };
}

/*
 * Holds a cluster name with its count, built through a Builder and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order: the string first, then the int.
 */
package com.yahoo.mobile.client.android.monocle.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MNCClusterFilter extends MNCDataModel implements Parcelable {
    private String cluster;
    private int count;

    public String getCluster() {
        return cluster;
    }

    public int getCount() {
        return count;
    }

    public MNCClusterFilter() {
    }

    public static class Builder {
        /**
         * The Builder fills one instance and build returns that same object, so setters called
         * after build still change it.
         */
        private final MNCClusterFilter mClusterFilter;

        public Builder() {
            mClusterFilter = new MNCClusterFilter();
        }

        public Builder setCluster(String cluster) {
            mClusterFilter.cluster = cluster;
            return this;
        }

        public Builder setCount(int count) {
            mClusterFilter.count = count;
            return this;
        }

        public MNCClusterFilter build() {
            return mClusterFilter;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cluster);
        dest.writeInt(count);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A mismatch would shift every
     * later value.
     */
    protected MNCClusterFilter(Parcel in) {
        cluster = in.readString();
        count = in.readInt();
    }

    public static final Creator<MNCClusterFilter> CREATOR = new Creator<MNCClusterFilter>() {
        @Override
        public MNCClusterFilter createFromParcel(Parcel source) {
            return new MNCClusterFilter(source);
        }

        @Override
        public MNCClusterFilter[] newArray(int size) {
            return new MNCClusterFilter[size];
        }
    };
}

/*
 * A filter carrying an integer min and max, used for the price range and for seller-rating
 * buckets. equals and hashCode depend only on min and max, so filters with different ids or names
 * but the same bounds are equal. The parcel stores the MNCUiFilter fields first, then min, then
 * max.
 */
package com.yahoo.mobile.client.android.monocle.uimodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MNCUiPriceRangeFilter extends MNCUiFilter implements Parcelable {

    private int min;
    private int max;

    public MNCUiPriceRangeFilter(final int id, final String name, int min, int max) {
        super(id, name);
        this.min = min;
        this.max = max;
    }
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Reads min then max after the superclass fields, the same order writeToParcel writes them.
     */
    protected MNCUiPriceRangeFilter(Parcel in) {
        super(in);
        this.min = in.readInt();
        this.max = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.min);
        dest.writeInt(this.max);
    }

    /**
     * Ignores id and name. For example, ranges (1, 100) under two different ids are equal, so list
     * contains and remove treat them as the same entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        } else if (!(obj instanceof MNCUiPriceRangeFilter)) {
            return false;
        }
        MNCUiPriceRangeFilter filter = (MNCUiPriceRangeFilter)obj;
        if (filter.min == this.min && filter.max == this.max) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses only min and max, which keeps it consistent with equals. For min 1 and max 100: 32
        // * 33 + 100 = 1156.
        return 32*(32 + min) + max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MNCUiPriceRangeFilter> CREATOR
            = new Parcelable.Creator<MNCUiPriceRangeFilter>() {
        @Override
        public MNCUiPriceRangeFilter createFromParcel(Parcel in) {
            return new MNCUiPriceRangeFilter(in);
        }

        @Override
        public MNCUiPriceRangeFilter[] newArray(int size) {
            return new MNCUiPriceRangeFilter[size];
        }
    };
}

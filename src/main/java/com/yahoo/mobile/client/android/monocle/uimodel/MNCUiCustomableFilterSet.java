/*
 * Carries one integer sort value as a Parcelable model. writeToParcel writes only that int, and
 * the Parcel constructor reads it back in the same position. CREATOR rebuilds instances through
 * that constructor, and toString comes from the JSON-rendering base class.
 */
package com.yahoo.mobile.client.android.monocle.uimodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MNCUiCustomableFilterSet extends MNCUiDataModel implements Parcelable{
    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public MNCUiCustomableFilterSet () {
        super();
    }

    /**
     * Reads the int at the position writeToParcel wrote it. Any field added later must be written
     * and read in the same order in both methods.
     */
    protected MNCUiCustomableFilterSet(Parcel in) {
        super();
        this.sort = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MNCUiCustomableFilterSet> CREATOR
            = new Parcelable.Creator<MNCUiCustomableFilterSet>() {
        @Override
        public MNCUiCustomableFilterSet createFromParcel(Parcel in) {
            return new MNCUiCustomableFilterSet(in);
        }

        @Override
        public MNCUiCustomableFilterSet[] newArray(int size) {
            return new MNCUiCustomableFilterSet[size];
        }
    };
}

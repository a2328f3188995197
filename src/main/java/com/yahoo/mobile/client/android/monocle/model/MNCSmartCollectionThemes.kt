/*
 * Parcelable wrapper around a mutable list of smart collection themes, where writeTypedList and
 * createTypedArrayList are paired and each element is rebuilt through the CREATOR of
 * MNCSmartCollectionTheme.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcel
import android.os.Parcelable

data class MNCSmartCollectionThemes(var smartCollectionList: MutableList<MNCSmartCollectionTheme>? = mutableListOf()) : Parcelable  {
    /**
     * A null list written by writeTypedList reads back as null, so after unparceling the property
     * can be null even though its default is empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(MNCSmartCollectionTheme)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(smartCollectionList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MNCSmartCollectionThemes> {
        override fun createFromParcel(parcel: Parcel): MNCSmartCollectionThemes {
            return MNCSmartCollectionThemes(parcel)
        }

        override fun newArray(size: Int): Array<MNCSmartCollectionThemes?> {
            return arrayOfNulls(size)
        }
    }
}

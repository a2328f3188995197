/*
 * Carries three optional strings between Android components as a Parcelable, so the parcel
 * constructor must read them in the same order that writeToParcel writes them.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcel
import android.os.Parcelable

data class MNCSmartCollectionPageData(
    var tags: String? = null,
    var theme: String? = null,
    var keyword: String? = null
) :
    Parcelable  {
    /**
     * Reads tags, theme and keyword in write order, and a null string written earlier comes back
     * as null.
     */
    constructor(parcel: Parcel) : this() {
        tags = parcel.readString()
        theme = parcel.readString()
        keyword = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tags)
        parcel.writeString(theme)
        parcel.writeString(keyword)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR so that Android can find it when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<MNCSmartCollectionPageData> {
        override fun createFromParcel(parcel: Parcel): MNCSmartCollectionPageData {
            return MNCSmartCollectionPageData(parcel)
        }

        override fun newArray(size: Int): Array<MNCSmartCollectionPageData?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a product tag's image list, name and count and makes it Parcelable, writing and reading
 * the three fields in one fixed order.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import android.os.Parcel
import android.os.Parcelable

data class MNCProductTag(
    var images: List<String>? = null,
    var name: String? = null,
    var count: String? = null
) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them (list, then name, then count),
     * so changing one side without the other assigns values to the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(images)
        parcel.writeString(name)
        parcel.writeString(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MNCProductTag> {
        override fun createFromParcel(parcel: Parcel): MNCProductTag {
            return MNCProductTag(parcel)
        }

        override fun newArray(size: Int): Array<MNCProductTag?> {
            return arrayOfNulls(size)
        }
    }
}

package com.yahoo.mobile.client.android.ecauction.util

import android.os.Parcel
import android.os.Parcelable

object ParcelableUtils {

    /**
     * A deep copy made at once by writing the object into a parcel and reading it back through its
     * CREATOR; null when nothing comes back.
     */
    @JvmStatic
    fun <T : Parcelable> immediateDeepCopy(source: T): T? {
        val parcel = Parcel.obtain()
        return try {
            parcel.writeParcelable(source, 0)
            parcel.setDataPosition(0)
            parcel.readParcelable(source.javaClass.classLoader)
        } finally {
            parcel.recycle()
        }
    }
}

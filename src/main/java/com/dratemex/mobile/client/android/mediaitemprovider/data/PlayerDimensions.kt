package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The size of the player's view in pixels; -1 while it is not known.
 */
@Parcelize
data class PlayerDimensions(val width: Long, val height: Long) : Parcelable

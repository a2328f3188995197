package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One media file of an ad: where its asset streams from.
 */
@Parcelize
data class MediaFile(val url: String = "") : Parcelable

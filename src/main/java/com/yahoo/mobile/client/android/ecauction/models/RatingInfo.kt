/*
 * Holds four nullable rating values that all default to null, so RatingInfo() builds an empty
 * instance.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RatingInfo(
    val score: Int? = null,

    val positive: Int? = null,

    val neutral: Int? = null,

    val negative: Int? = null
) : Parcelable

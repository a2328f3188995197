package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

/**
 * A seller's ratings as the rating service gives them: how many there are and how many of them are
 * positive.
 */
@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECRatingInfo(
    var rating: Int = 0,
    var positive: Int = 0
) : ECDataModel(), Parcelable

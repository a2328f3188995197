package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

/**
 * A category that a live room is posted under.
 */
@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECLiveCategory(
    var id: Int = 0,
    var name: String? = null
) : ECDataModel(), Parcelable

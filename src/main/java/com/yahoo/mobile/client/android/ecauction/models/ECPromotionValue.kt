package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

/**
 * One value of a listing's promotion, as the promotions of an order have them.
 */
@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class ECPromotionValue(
    var type: String? = null,
    var value: Double = 0.0,
    var desc: String? = null
) : ECDataModel(), Parcelable

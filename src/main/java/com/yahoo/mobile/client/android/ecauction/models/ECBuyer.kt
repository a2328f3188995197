/*
 * Buyer profile with an id, nickname, avatar and integer rating. It is Parcelable so it can travel
 * in Android bundles, and unknown JSON fields are ignored.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
@Keep
data class ECBuyer(
        var id: String? = null, var nickname: String? = null, var avatar: String? = null, var rating: Int = 0
) : ECDataModel(), Parcelable

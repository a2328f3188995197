/*
 * Carries a flash news title, a link, an optional icon URL and an integer device code that
 * defaults to zero.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FlashNews(
    val title: String,
    val iconUrl: String?,
    val link: String,
    val device: Int = 0
): ECDataModel(), Parcelable

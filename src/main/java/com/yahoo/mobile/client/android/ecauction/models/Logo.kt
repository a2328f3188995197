/*
 * A Parcelable holder of an optional id, thumbnail and url, each null unless given.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Logo(
    val id: String? = null,
    val thumbnail: String? = null,
    val url: String? = null
) : Parcelable

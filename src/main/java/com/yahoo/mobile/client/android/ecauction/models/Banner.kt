/*
 * Parcelable banner model. Every field is nullable and defaults to null, so a Banner can be built
 * from any subset of values.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Banner(
    val id: String? = null,
    val link: String? = null,
    val thumbnail: String? = null,
    val title: String? = null,
    val type: String? = null,
    val url: String? = null
) : Parcelable

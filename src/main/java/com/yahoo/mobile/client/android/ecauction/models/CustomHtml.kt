/*
 * Holds optional top and bottom HTML fragments, passed as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class CustomHtml(
    val bottom: String? = null,
    val top: String? = null
) : Parcelable

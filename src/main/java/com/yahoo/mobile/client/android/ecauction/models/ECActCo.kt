/*
 * Holds three optional strings, parcelable through generated @Parcelize code and also typed as an
 * ECDataModel.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class ECActCo(
    var csn1: String? = null,
    var csn2: String? = null,
    var actc: String? = null
) : ECDataModel(), Parcelable

/*
 * Parcelable wrapper for a list of auto Q&A entries, which stays null until set.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSAutoQnas(
    var qnaList: List<TDSAutoQna>? = null
) : Parcelable

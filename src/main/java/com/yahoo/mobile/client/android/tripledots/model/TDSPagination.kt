/*
 * Carries an optional next offset and total result count for paging; both may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSPagination(val nextOffset: Int?, val resultsTotal: Int?) : Parcelable

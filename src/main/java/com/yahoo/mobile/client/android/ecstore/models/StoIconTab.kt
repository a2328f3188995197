/*
 * A Parcelable store tab model; store name and image URLs default to empty when omitted.
 */
package com.yahoo.mobile.client.android.ecstore.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class StoIconTab(
    val tabName: String,

    val tabIconUrl: String?,

    val storeId: String,

    val storeName: String = "",

    val imageUrls: List<String> = emptyList()

) : Parcelable

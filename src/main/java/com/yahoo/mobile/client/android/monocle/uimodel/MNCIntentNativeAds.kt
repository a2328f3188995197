package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Bundle
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Ads object to be used for intent
 */
@Parcelize
data class MNCIntentNativeAds(
    val position: Int,
    val url: String,
    val productImageUrl: String,
    val descImageUrl: String,
    val i13nTargetId: String,
    val args: Bundle = Bundle()
) : Parcelable

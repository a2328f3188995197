/*
 * Carries optional display on/off flags and a sort key. Every field defaults to null, so an absent
 * value stays distinct from false.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class DisplayInfo(
    val showAnnouncement: Boolean? = null,
    val showBanner: Boolean? = null,
    val showBottomHtml: Boolean? = null,
    val showHighlightItems: Boolean? = null,
    val showHotSale: Boolean? = null,
    val showRecommend: Boolean? = null,
    val showSystemHotSale: Boolean? = null,
    val showTopHtml: Boolean? = null,
    val sortBy: String? = null
) : Parcelable

package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * [SapiMediaItemInstrumentationSpec] represents additional spec params to be used for [SapiMediaItem].
 */
@Parcelize
data class SapiMediaItemInstrumentationSpec(
    val paId: String? = null,
    val playlistSection: String? = null,
    val playlistUuid: String? = null,
    val requestId: String? = null,
    val roomId: String? = null,
    val videoReqType: String? = null,
    val customAnalytics: Map<String, String> = emptyMap()
) : Parcelable

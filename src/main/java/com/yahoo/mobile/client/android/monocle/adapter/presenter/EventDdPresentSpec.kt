package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions

/**
 * Presentation spec with everything
 */
internal data class EventDdPresentSpec(
    val images: List<MNCImageDimensions>? = null,
    val title: String? = null,
    val titleColor: Int? = null,
    val titleBgResId: Int? = null,
    val titleBgTint: Int? = null,
    val description: String? = null,
    val descriptionColor: Int? = null,
    val cardBgColor: Int? = null,

    val event: MNCEvent? = null,
    val isRestrictedMaskEnabled: Boolean = true
)

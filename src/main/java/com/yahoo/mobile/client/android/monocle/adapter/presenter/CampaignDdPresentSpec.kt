package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions

/**
 * Spec object used to specify how the contents of CampaignDdViewHolder should be rendered
 */
internal data class CampaignDdPresentSpec(
        val images: List<MNCImageDimensions>? = null,
        val title: String? = null,
        @ColorInt val titleColor: Int? = null,
        @ColorInt val cardBgColor: Int? = null,
        val isRestrictedMaskEnabled: Boolean = true
)

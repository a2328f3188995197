package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions

/**
 * Spec object used to specify how the contents of CouponDdViewHolder should be rendered
 */
internal data class CouponDdPresentSpec(
        val images: List<MNCImageDimensions>? = null,
        val description: String? = null,
        val isRestrictedMaskEnabled: Boolean = true
)

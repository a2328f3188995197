/*
 * Bundles what a promotion display needs: images, a styled title and description, the card
 * background and the source promotion. Every field defaults to null, and isRestrictedMaskEnabled
 * defaults to false, so callers set only the values they have.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

data class PromotionDdPresentSpec (
    val images: List<MNCImageDimensions>? = null,
    val title: String? = null,
    val titleColor: Int? = null,
    val titleBgResId: Int? = null,
    val titleBgTint: Int? = null,
    val description: String? = null,
    val descriptionColor: Int? = null,
    val cardBgColor: Int? = null,
    val promotion: MNCPromotion? = null,
    val isRestrictedMaskEnabled: Boolean = false
)

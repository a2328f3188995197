/*
 * Builds the PromotionDdPresentSpec that a promotion item is bound with, choosing texts and colors
 * by app property and display mode. create makes a fresh inner factory on each call for Sas and
 * Store, holding that call's promotion, display mode and UI spec. Any other property gets a spec
 * built entirely from defaults. The factories are inner classes so they can read the eight grid
 * and list colors given to the outer constructor, which stay fixed for the life of a factory
 * instance. Every non-default spec carries the images, the promotion itself and the
 * restricted-mask flag taken from the UI spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

/**
 * Grid colors style grid cards and list colors style list cards. The tag color pair is used only
 * for Store cross-promotion titles, where the title sits on a tinted tag background.
 */
class PromotionDdPresentSpecFactory(
    private val property: MNCAppProperty,
    @ColorInt private val gridBgColor: Int,
    @ColorInt private val gridTextColor: Int,
    @ColorInt private val gridTagBgColor: Int,
    @ColorInt private val gridTagTextColor: Int,
    @ColorInt private val listBgColor: Int,
    @ColorInt private val listTextColor: Int,
    @ColorInt private val listTagBgColor: Int,
    @ColorInt private val listTagTextColor: Int
) {
    fun create(promotion: MNCPromotion, displayMode: MNCDisplayMode, uiSpec: MNCSearchUiSpec) = when(property) {
        MNCAppProperty.Sas -> SasSpecFactory(promotion, displayMode, uiSpec).create()
        MNCAppProperty.Store -> StoreSpecFactory(promotion, displayMode, uiSpec).create()
        else -> PromotionDdPresentSpec()
    }

    inner class SasSpecFactory(
        private val promotion: MNCPromotion,
        private val displayMode: MNCDisplayMode,
        private val uiSpec: MNCSearchUiSpec
    ) {
        /**
         * Only Grid selects the grid colors; every other display mode, not just List, falls back
         * to the list colors. Both branches use the promotion title and the dollar-free short
         * description, and the title and description share one text color.
         */
        fun create(): PromotionDdPresentSpec {
            return if (displayMode == MNCDisplayMode.Grid) {
                PromotionDdPresentSpec(
                    images = promotion.images,
                    title = promotion.title,
                    titleColor = gridTextColor,
                    description = promotion.getShortDescriptionWithoutDollar(),
                    descriptionColor = gridTextColor,
                    cardBgColor = gridBgColor,
                    promotion = promotion,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            } else {
                PromotionDdPresentSpec(
                    images = promotion.images,
                    title = promotion.title,
                    titleColor = listTextColor,
                    description = promotion.getShortDescriptionWithoutDollar(),
                    descriptionColor = listTextColor,
                    cardBgColor = listBgColor,
                    promotion = promotion,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            }
        }
    }

    inner class StoreSpecFactory(
        private val promotion: MNCPromotion,
        private val displayMode: MNCDisplayMode,
        private val uiSpec: MNCSearchUiSpec
    ) {
        fun create(): PromotionDdPresentSpec {
            // A true isCrossPromotionWeightZero makes the card a cross-promotion. Its title is the
            // tag name on the ymnc_tag_bg drawable, tinted with the tag background color, and its
            // description has the cross-promotion line prefixed.
            val isCrossPromotion = promotion.isCrossPromotionWeightZero
            return if (displayMode == MNCDisplayMode.Grid && isCrossPromotion) {
                PromotionDdPresentSpec(
                    images = promotion.images,
                    title = promotion.tagName,
                    titleColor = gridTagTextColor,
                    titleBgResId = R.drawable.ymnc_tag_bg,
                    titleBgTint = gridTagBgColor,
                    description = promotion.getCrossPromotionDescription(),
                    descriptionColor = gridTextColor,
                    cardBgColor = gridBgColor,
                    promotion = promotion,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            } else if (displayMode == MNCDisplayMode.Grid && !isCrossPromotion) {
                // Non-cross promotions are titled with the seller's store name, which is null when
                // the promotion has no seller.
                PromotionDdPresentSpec(
                    images = promotion.images,
                    title = promotion.seller?.storeName,
                    titleColor = gridTextColor,
                    description = promotion.getShortDescriptionWithoutDollar(),
                    descriptionColor = gridTextColor,
                    cardBgColor = gridBgColor,
                    promotion = promotion,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            } else if (displayMode == MNCDisplayMode.List && isCrossPromotion) {
                PromotionDdPresentSpec(
                    images = promotion.images,
                    title = promotion.tagName,
                    titleColor = listTagTextColor,
                    titleBgResId = R.drawable.ymnc_tag_bg,
                    titleBgTint = listTagBgColor,
                    description = promotion.getCrossPromotionDescription(),
                    descriptionColor = listTextColor,
                    cardBgColor = listBgColor,
                    promotion = promotion,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            } else if (displayMode == MNCDisplayMode.List && !isCrossPromotion) {
                PromotionDdPresentSpec(
                    images = promotion.images,
                    title = promotion.seller?.storeName,
                    titleColor = listTextColor,
                    description = promotion.getShortDescriptionWithoutDollar(),
                    descriptionColor = listTextColor,
                    cardBgColor = listBgColor,
                    promotion = promotion,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            } else {
                // Reached for any display mode other than Grid or List. Unlike the Sas factory,
                // which falls back to the list colors, this returns a spec built from defaults.
                PromotionDdPresentSpec()
            }
        }
    }
}

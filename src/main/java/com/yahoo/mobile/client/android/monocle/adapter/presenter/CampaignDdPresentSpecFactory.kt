/*
 * Turns a campaign into a CampaignDdPresentSpec for the chosen display mode, using the grid or
 * list text and card colors given at construction. The images are the campaign's product images,
 * or a single MNCImageDimensions built from campaign.images when that list is empty. The title is
 * the campaign's discount message, and the restricted-mask flag is copied from the search UI spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

internal class CampaignDdPresentSpecFactory (
        @ColorInt private val gridBgColor: Int,
        @ColorInt private val gridTextColor: Int,
        @ColorInt private val listBgColor: Int,
        @ColorInt private val listTextColor: Int) {

    private fun getImages(campaign: MNCCampaign): List<MNCImageDimensions> {
        return if (campaign.productImages.isNotEmpty()) campaign.productImages
        else listOf(MNCImageDimensions(campaign.images))
    }

    fun create(campaign: MNCCampaign, displayMode: MNCDisplayMode, uiSpec: MNCSearchUiSpec): CampaignDdPresentSpec {
        // Only Grid takes the grid colors; every other display mode falls through to the list text
        // and background colors.
        return if (displayMode == MNCDisplayMode.Grid) {
            CampaignDdPresentSpec(
                    images = getImages(campaign),
                    title = campaign.discountMessage,
                    titleColor = gridTextColor,
                    cardBgColor = gridBgColor,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
            )
        } else {
            CampaignDdPresentSpec(
                    images = getImages(campaign),
                    title = campaign.discountMessage,
                    titleColor = listTextColor,
                    cardBgColor = listBgColor,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
            )
        }
    }
}

/*
 * Turns promotion models into PromotionCardView.Data, using the given context to read tag styles
 * from style resources. A listing promotion always gets one shop tag and the promotion card style.
 * A campaign always gets a code tag, adds a fan tag only when it is flagged for fans, and uses the
 * campaign card style.
 */
package com.yahoo.mobile.client.android.ecauction.ui.promotion

import android.content.Context
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotion
import com.yahoo.mobile.client.android.ecauction.util.UserListingsPromotionHelper
import com.yahoo.mobile.client.android.ecauction.util.getTimeString
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.PromotionCardView
import com.yahoo.mobile.client.android.libs.ecmix.ui.tag.TagStyle

internal class AucCouponSpecFactory(
    private val context: Context
) {
    /**
     * Each call builds a new TagStyle and fills it from the style resource, so no two cards get
     * the same tag instance from this factory.
     */
    private fun createCodeTagStyle(): TagStyle {
        return TagStyle().also { it.readStyledAttributes(context, R.style.Tag_ECAuction_Code) }
    }

    private fun createFanTagStyle(): TagStyle {
        return TagStyle().also { it.readStyledAttributes(context, R.style.Tag_ECAuction_Fan) }
    }

    private fun createShopNotLimitTagStyle(): TagStyle {
        return TagStyle().also { it.readStyledAttributes(context, R.style.Tag_ECAuction_ShopNoLimit) }
    }

    fun create(promotion: ECUserListingsPromotion): PromotionCardView.Data {
        return PromotionCardView.Data(
            title = promotion.title,
            content = promotion.description,
            duration = with(UserListingsPromotionHelper) { promotion.getTimeString("~", "yyyy/MM/dd") },
            style = R.style.Widget_ECAuction_PromotionCard_Promotion,
            tags = listOf(createShopNotLimitTagStyle())
        )
    }

    fun create(campaign: Campaign): PromotionCardView.Data {
        // A null isForFans counts as false. A null title, description or time string becomes an
        // empty string, so these card fields are never null.
        val isForFans = campaign.isForFans ?: false
        return PromotionCardView.Data(
            title = campaign.title ?: "",
            content = campaign.description ?: "",
            duration = campaign.getTimeString("~", "yyyy/MM/dd") ?: "",
            style = R.style.Widget_ECAuction_PromotionCard_Campaign,
            tags = listOfNotNull(
                createCodeTagStyle(),
                if (isForFans) createFanTagStyle() else null
            )
        )
    }
}

/*
 * Groups the optional sections of a category tab, each defaulting to null. Several sections are
 * vars, so they can be reassigned after the tab is built. NOT_FOUND is a shared instance with
 * every section empty.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.yahoo.mobile.client.android.ecshopping.models.shopping.VipPromotions
import com.yahoo.mobile.client.android.ecshopping.models.store.PromoBrands

import kotlin.jvm.JvmField

data class DsCategoryTab(
    @JvmField val totalLook: List<TotalLook>? = null,
    @JvmField val twentyFu: TwentyFu? = null,
    @JvmField var breakingInfo: BreakingInfo? = null,
    @JvmField var shopDaily: List<ShopDailyItem>? = null,
    @JvmField var topicChannel: List<TopicChannel>? = null,
    @JvmField var coBrandedCardBrands: CoBrandedCardBrands? = null,
    @JvmField val policyAnnouncement: PolicyAnnouncement? = null,
    @JvmField val frontPagePromo: FrontPagePromo? = null,
    @JvmField val dsBrands: PromoBrands? = null,
    @JvmField val vipBanner: VipPromotions? = null
) {
    /**
     * Only totalLook, twentyFu, breakingInfo and topicChannel count here, and an empty list counts
     * as absent. A tab holding only shopDaily or banners reports false.
     */
    fun isAvailable(): Boolean {
        return !totalLook.isNullOrEmpty()
                || twentyFu != null
                || breakingInfo != null
                || !topicChannel.isNullOrEmpty()
    }

    companion object {
        @JvmField
        val NOT_FOUND = DsCategoryTab()
    }
}

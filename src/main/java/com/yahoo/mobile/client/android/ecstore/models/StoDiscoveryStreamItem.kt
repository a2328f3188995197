/*
 * Wraps each kind of discovery-stream card in its own subtype, so a single list can hold them all.
 * Each subtype holds one payload model and sets `viewType` to a fixed
 * `ECStreamPool.DiscoveryStreamCardType` constant. No two subtypes share a constant, so `viewType`
 * alone tells which subtype and payload an item carries. The `isDirty` flag on the base class is
 * mutable, and nothing in this file reads or writes it.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.stream.ECStreamPool

/**
 * The subtypes are plain classes, not data classes, so `equals` compares identity: two cards built
 * from the same payload are not equal.
 */
sealed class StoDiscoveryStreamItem {

    /**
     * Each subtype sets this to one constant, and the constants differ across all seventeen
     * subtypes.
     */
    abstract val viewType: ECStreamPool.DiscoveryStreamCardType

    /**
     * Starts false for every new card. `YouMightLikeDividerCard` is an object, so its flag is one
     * shared value: setting it on one divider changes it for every place that divider appears.
     */
    var isDirty = false

    /**
     * Holds the plural `PromoteStoreBanners`, while `PromoteStoreBannerCard` holds a single
     * `PromoteStoreBanner`.
     */
    class HeaderCard(val promoteStoreBanners: PromoteStoreBanners) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.HEADER_CARD
    }

    /**
     * `EntriesCard`, `StarStoresCard`, `MarqueesCard` and `TopicEntriesCard` all carry a
     * `DiscoveryStreamEntries`. Only the subtype chosen, and so its `viewType`, tells them apart.
     */
    class EntriesCard(val dsEntries: DiscoveryStreamEntries) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.ENTRIES_CARD
    }

    /**
     * Carries only the nested `DsBigBanner`, not the whole `DiscoveryStreamEntries`.
     */
    class BigPromoBannerCard(val dsBigBanner: DiscoveryStreamEntries.DsBigBanner) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.BIG_PROMO_BANNER_CARD
    }

    class StarStoresCard(val dsEntries: DiscoveryStreamEntries) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.STAR_STORES_CARD
    }

    class MarqueesCard(val dsEntries: DiscoveryStreamEntries) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.MARQUEES_CARD
    }

    class SnapupCard(val snapup: ECSnapup) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.SNAPUP_CARD
    }

    class RecentCategoriesCard(val dsRecentCategories: DsRecentCategories) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.RECENT_CATEGORIES_CARD
    }

    class BrandPromoCard(val brands: PromoBrands) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.BRAND_PROMO_CARD
    }

    class CategoriesCard(val dsCategories: DsCategories) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.DS_CATEGORIES_CARD
    }

    class TopicEntriesCard(val dsEntries: DiscoveryStreamEntries) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.TOPIC_ENTRIES_CARD
    }

    class PopularItemsCard(val popularItems: PopularItems) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.POPULAR_ITEMS_CARD
    }

    class PromoteStoreBannerCard(val banner: PromoteStoreBanner) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.PROMOTE_STORE_BANNER_CARD
    }

    class RecommendedPromoteBannerCard(val promoteBanner: RecommendedPromoteBanners.RecommendedPromoteBanner) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.RECOMMENDED_PROMOTE_BANNER_CARD
    }

    /**
     * Has no payload and only one instance, so every use in a list is the same object.
     */
    object YouMightLikeDividerCard : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.YOU_MIGHT_LIKE_DIVIDER_CARD
    }

    class RecommendedProductCard(val product: SearchSdkProduct) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.RECOMMENDED_PRODUCT_CARD
    }

    class PolicyAnnouncementCard(val policyAnnouncement: PolicyAnnouncement) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.POLICY_ANNOUNCEMENT_CARD
    }

    class CouponCard(val couponFeeds: CouponFeeds) : StoDiscoveryStreamItem() {
        override val viewType: ECStreamPool.DiscoveryStreamCardType = ECStreamPool.DiscoveryStreamCardType.COUPON_CARD
    }
}

package com.yahoo.mobile.client.android.monocle.util

import android.net.Uri
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

/**
 * Links in the forms that the auction app's deep-link handler reads: scheme "yecauction", host
 * "listing" (item id as the last path segment) or "srp" (keyword in "p"). Its campaign links need a
 * target page, so a promotion gives none.
 */
object AuctionDeepLinkGenerator : DeepLinkGenerator() {
    override val packageName: String = "com.yahoo.mobile.client.android.ecauction"

    override fun generatePromotionUrl(property: MNCAppProperty, promotion: MNCPromotion): String? = null

    override fun generateProductItemUrl(property: MNCAppProperty, product: MNCProduct): String? =
        product.id.takeIf { it.isNotEmpty() }?.let { "yecauction://listing/" + Uri.encode(it) }

    override fun generateSrpUrl(property: MNCAppProperty, keyword: String): String =
        "yecauction://srp?p=" + Uri.encode(keyword)
}

/**
 * Links in the forms that the shopping app's link types read: its scheme on a shopping host, with
 * the item page and search paths; promotions by activity type (2 buy-one-get-one, 3 on-sale list).
 */
object SasDeepLinkGenerator : DeepLinkGenerator() {
    private const val HOST = "m.shop.example"

    override val packageName: String = "com.yahoo.mobile.client.android.ecshopping"

    override fun generatePromotionUrl(property: MNCAppProperty, promotion: MNCPromotion): String? {
        val id = Uri.encode(promotion.id.takeIf { it.isNotEmpty() } ?: return null)
        return when (promotion.activityType) {
            2 -> "https://$HOST/activity/onsale/cp?actId=$id"
            3 -> "https://$HOST/activity/onsale?actid=$id"
            else -> null
        }
    }

    override fun generateProductItemUrl(property: MNCAppProperty, product: MNCProduct): String? =
        product.id.takeIf { it.isNotEmpty() }?.let { "yecshopping://$HOST/gdsale/gdsale.asp?gdid=" + Uri.encode(it) }

    override fun generateSrpUrl(property: MNCAppProperty, keyword: String): String =
        "yecshopping://$HOST/search/shopping/product?p=" + Uri.encode(keyword)
}

/**
 * Links in the forms that the store app reads: scheme "yecstore", host "item" (product id as the
 * path) or "search" (keyword in "p"); a promotion opens its price-promotion page on the store site.
 */
object StoreDeepLinkGenerator : DeepLinkGenerator() {
    override val packageName: String = "com.yahoo.mobile.client.android.ecstore"

    override fun generatePromotionUrl(property: MNCAppProperty, promotion: MNCPromotion): String? {
        if (promotion.id.isEmpty()) return null
        return "https://tw.shop.example/alliance/pricePromo?promotion_id=" + Uri.encode(promotion.id) +
            "&stids=" + Uri.encode(promotion.seller?.id.orEmpty())
    }

    override fun generateProductItemUrl(property: MNCAppProperty, product: MNCProduct): String? =
        product.id.takeIf { it.isNotEmpty() }?.let { "yecstore://item/" + Uri.encode(it) }

    override fun generateSrpUrl(property: MNCAppProperty, keyword: String): String =
        "yecstore://search?p=" + Uri.encode(keyword)
}

/**
 * The cross-property search has no app of its own to link into, so it builds no links.
 */
class DefaultDeepLinkGenerator : DeepLinkGenerator() {
    override val packageName: String = ""

    override fun generatePromotionUrl(property: MNCAppProperty, promotion: MNCPromotion): String? = null

    override fun generateProductItemUrl(property: MNCAppProperty, product: MNCProduct): String? = null

    override fun generateSrpUrl(property: MNCAppProperty, keyword: String): String? = null
}

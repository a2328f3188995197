/*
 * Sealed base for deep link builders. Each subclass gives a target package name and builds URLs
 * from the app property for a promotion, a product item and a search keyword.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion

/**
 * Builds deep links pointing to an app
 */
sealed class DeepLinkGenerator {

    abstract val packageName: String

    abstract fun generatePromotionUrl(property: MNCAppProperty, promotion: MNCPromotion): String?

    abstract fun generateProductItemUrl(property: MNCAppProperty, product: MNCProduct): String?

    abstract fun generateSrpUrl(property: MNCAppProperty, keyword: String): String?

}

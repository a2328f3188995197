/*
 * Groups front-page promo modules under one marketing content type, and either part may be absent.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.yahoo.mobile.client.android.ecshopping.models.shopping.MarketingContentType

data class FrontPagePromo(
        @field:JvmField val type: MarketingContentType?,
        @field:JvmField val content: List<FrontPagePromoModule>?)

/*
 * Wrapper holding at most one full-site promotion, null by default.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

class FullSitePromotions(
        @JvmField
        val fullSitePromotion: FullSitePromotion? = null
)

/*
 * One typed module of a front-page promo, holding its image-and-link items.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class FrontPagePromoModule(
        @field:JvmField val type: FrontPagePromoModuleType?,
        @field:JvmField val content: List<FrontPagePromoModuleItem>?)

/*
 * One promo entry, holding an image address, a target url and a module id.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class FrontPagePromoModuleItem(
        @field:JvmField val imgUrl: String?,
        @field:JvmField val url: String?,
        val moduleId: String?)

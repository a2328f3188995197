/*
 * Policy announcement image and link, with optional width and height kept as strings.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class PolicyAnnouncement(
    @JvmField val imgUrl: String?,
    @JvmField val url: String?,
    @JvmField val width: String? = null,
    @JvmField val height: String? = null
)

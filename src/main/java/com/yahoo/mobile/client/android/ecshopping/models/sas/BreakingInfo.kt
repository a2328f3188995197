package com.yahoo.mobile.client.android.ecshopping.models.sas

import kotlin.jvm.JvmField

/**
 * Breaking news block of a category tab: a banner image, a "more" link and the news lines.
 */
data class BreakingInfo(
    @JvmField val img: String? = null,
    @JvmField val moreLink: String? = null,
    @JvmField val breakingInfo: List<Item>? = null
) {
    data class Item(
        @JvmField val title: String? = null,
        @JvmField val link: String? = null
    )
}

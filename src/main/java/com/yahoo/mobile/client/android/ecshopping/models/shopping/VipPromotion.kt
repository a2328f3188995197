/*
 * Holds a VIP banner's icon, link and titles, with "title" mapped by Gson to the titles list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecshopping.util.UriUtils
import kotlin.jvm.JvmField

data class VipPromotion(@JvmField val icon: String? = null, @JvmField val link: String? = null, @SerializedName("title") @JvmField val titles: List<String>? = null) {

    /**
     * False if icon, link or the first title is null or empty, or if UriUtils.checkUrl returns
     * empty for icon or link. Short-circuiting keeps titles[0] off an empty list.
     */
    fun isAvailable(): Boolean = !(icon.isNullOrEmpty() ||
            titles.isNullOrEmpty() || titles[0].isNullOrEmpty() ||
            link.isNullOrEmpty() ||
            UriUtils.checkUrl(icon).isEmpty() ||
            UriUtils.checkUrl(link).isEmpty())
}

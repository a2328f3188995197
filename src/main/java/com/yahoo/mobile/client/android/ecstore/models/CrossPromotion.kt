/*
 * Holds a cross-promotion's details and sample store ids, plus a mutable list of sample store icon
 * URLs.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.Expose

data class CrossPromotion(
    @JvmField val promotionId: String? = null,
    @JvmField val title: String? = null,
    @JvmField val startTime: String? = null,
    @JvmField val endTime: String? = null,
    @JvmField val link: String? = null,
    @JvmField val participatedCount: Int = 0,
    @JvmField val promotionActPic: String? = null,
    @JvmField val sampleStoreIds: List<String>? = null) {

    /**
     * Gson skips this field in both directions, but only when it is built to honor Expose
     * annotations.
     */
    @Expose(
        deserialize = false,
        serialize = false)
    @JvmField var sampleStoreIconUrls: List<String>? = null
}

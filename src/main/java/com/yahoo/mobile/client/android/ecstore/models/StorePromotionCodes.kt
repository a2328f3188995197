package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperInstant

/**
 * A store's promotion codes (discount and free-shipping code campaigns), as the promotion code
 * query gives them.
 */
class StorePromotionCodes {

    var campaigns: List<Campaign>? = null
        private set

    var resultsTotal: Int = 0
        private set

    /** The campaigns' titles, blank ones left out. */
    val campaignTitles: List<String>
        get() = campaigns.orEmpty().mapNotNull { campaign -> campaign.title?.takeIf { it.isNotBlank() } }

    class Campaign {

        var activityLink: String? = null
            private set

        var campaignId: String? = null
            private set

        var code: String? = null
            private set

        var detail: String? = null
            private set

        var discountDescription: String? = null
            private set

        var endTime: String? = null
            private set

        var groupType: String? = null
            private set

        var startTime: String? = null
            private set

        var storeId: String? = null
            private set

        var tags: List<String>? = null
            private set

        var title: String? = null
            private set

        /** The end time, or null when there is none or it does not parse. */
        fun parseActivityEndTime(): ECSuperInstant? = endTime?.let { ECSuperInstant.parseDateTimeString(it) }
    }
}

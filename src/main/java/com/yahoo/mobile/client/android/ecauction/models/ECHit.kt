/*
 * Holds one search hit whose JSON keys carry the "ec_" prefix, and can be passed between Android
 * components as a Parcelable. Unknown keys are ignored when reading, and null fields are left out
 * when writing. The boolean flags are not stored: each one is worked out from options or status
 * every time it is read, so changing those fields changes the flags at once.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
open class ECHit(
    @JsonProperty("ec_productid") var id: String,
    @JsonProperty("ec_title") var title: String? = null,
    @JsonProperty("ec_description") var description: String? = null,
    @JsonProperty("ec_options") var options: List<ECOption> = listOf(),
    @JsonProperty("ec_buyprice") var buyNowPrice: String,
    @JsonProperty("ec_price") var currentPrice: String,
    @JsonProperty("ec_starttime") var startTime: Long,
    @JsonProperty("ec_endtime") var endTime: Long,
    @JsonProperty("ec_like_count") var likeCount: Int,
    @JsonProperty("ec_image") var image: String? = null,
    @JsonProperty("ec_status") var status: Int,
    @JsonProperty("ec_seller") var sellerId: String? = null,
    @JsonProperty("ec_storename") var storeName: String? = null,
    @JsonProperty("ec_cat0") var category0: String? = null,
    @JsonProperty("ec_cat1") var category1: String? = null,
    @JsonProperty("ec_cat2") var category2: String? = null,
    @JsonProperty("ec_cat3") var category3: String? = null,
    @JsonProperty("ec_cat4") var category4: String? = null,
    @JsonProperty("ec_cat5") var category5: String? = null,
    @JsonProperty("ec_ratingpeople") var rating: String? = null,
    @JsonProperty("ec_is_adult_product") var isRestricted: Boolean = false
) : ECDataModel(), Parcelable {

    /**
     * Each flag looks for these markers as substrings of an option's item, not as exact values, so
     * an item such as "isbid_extra" still counts as bidding.
     */
    companion object {
        private const val HAS_VIDEO = "has_video"
        private const val BARGAIN_PRODUCT = "bargain"
        private const val BIDDING_PRODUCT = "isbid"
        private const val PAYMENT_FAMI = "c2cfamicvs"
        private const val PAYMENT_YAPEE_FAMI = "pockiifamicvs"
    }

    /**
     * Scans options on every read and stops at the first match; an empty options list gives false.
     */
    val hasVideo: Boolean
        get() = options.any { it.item.contains(HAS_VIDEO) }

    val isPaymentContainsFami: Boolean
        get() = options.any { it.item.contains(PAYMENT_FAMI) }

    val isPaymentContainsYapeeFami: Boolean
        get() = options.any { it.item.contains(PAYMENT_YAPEE_FAMI) }

    val isBargain: Boolean
        get() = options.any { it.item.contains(BARGAIN_PRODUCT) }

    val isBidding: Boolean
        get() = options.any { it.item.contains(BIDDING_PRODUCT) }

    /**
     * Only statuses 3 to 6 mean off shelf; any other value, including 0 or a negative number,
     * counts as on shelf.
     */
    val isOnShelve: Boolean
        get() = status != 3 && status != 4 && status != 5 && status != 6

    /**
     * Zero means the parceled contents hold no file descriptors.
     */
    override fun describeContents() = 0
}

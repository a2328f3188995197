/*
 * Maps an advertisement listing from JSON and exposes it through the RecommendationItem getters.
 * Jackson ignores those getters, so they are never serialized. The price getter picks its field by
 * listing type, while the id and title getters assume non-null values.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.text.TextUtils

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.yahoo.mobile.client.android.ecauction.models.interfaces.RecommendationItem

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
class ECAdvertisement : ECDataModel(), RecommendationItem {
    var listingId: String? = null
    var listingType = 0
    var currentPrice: String? = null
    var buyNowPrice: String? = null
    var title: String? = null
    var advertisementType: String? = null
    var image: List<ECAuctionImages> = ArrayList()

    override val recommendationType: RecommendationItem.RecommendationType
        @JsonIgnore
        get() = RecommendationItem.RecommendationType.ADVERTISEMENT

    override val recommendationProductId: String
        @JsonIgnore
        get() = listingId!!

    override val recommendationProductPrice: Double
        @JsonIgnore
        get() {
            // Type 1 reads currentPrice and type 2 reads buyNowPrice. For example, type 2 with
            // buyNowPrice "150" gives 150.0, while any other type or a missing price gives -1.0.
            if (listingType == 1 && currentPrice != null && !currentPrice!!.isBlank()) {
                return currentPrice!!.toDouble()
            } else if (listingType == 2 && !TextUtils.isEmpty(buyNowPrice)) {
                return buyNowPrice!!.toDouble()
            } else {
                return -1.0
            }
        }

    override val recommendationProductTitle: String
        @JsonIgnore
        get() = title!!

    override val recommendationProductImageUrl: String
        /**
         * Only the first image's highest-resolution entry is used; an empty list or a missing
         * entry yields an empty string.
         */
        @JsonIgnore
        get() = if (image.isNotEmpty() && image[0].highestResolutionImage != null) {
            image[0].highestResolutionImage!!.url
        } else {
            ""
        }
}

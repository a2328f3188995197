package com.yahoo.mobile.client.android.ecauction.models.interfaces

/**
 * An item that a recommendation list shows: what kind it is, and the product's id, price,
 * title and image.
 */
interface RecommendationItem {
    val recommendationType: RecommendationType
    val recommendationProductId: String
    val recommendationProductPrice: Double
    val recommendationProductTitle: String
    val recommendationProductImageUrl: String

    enum class RecommendationType {
        ADVERTISEMENT
    }
}

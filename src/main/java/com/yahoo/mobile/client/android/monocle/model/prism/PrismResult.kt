package com.yahoo.mobile.client.android.monocle.model.prism

import com.yahoo.mobile.client.android.monocle.model.uther.UtherCrossStorePromotion
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProduct

/**
 * The recommendation (prism) response of the first API: its items, hit count and image status.
 */
data class PrismResult(
    val ccode: String? = null,
    val hitCount: Int? = null,
    val imageStatus: Int? = null,
    val items: List<PrismItem>? = null
)

/** One recommended item; the price is text. */
data class PrismItem(
    val id: String? = null,
    val title: String? = null,
    val url: String? = null,
    val imageUrl: String? = null,
    val price: String? = null
)

/**
 * The recommendation response of the second API: products in the search's product form, with the
 * cross-store promotions that they refer to.
 */
data class PrismResultV2(
    val ccode: String? = null,
    val hitCount: Int = 0,
    val imageStatus: Int = 0,
    val products: List<UtherProduct>? = null,
    val additionalInfo: PrismAdditionalInfo? = null
)

data class PrismAdditionalInfo(
    val promotions: List<UtherCrossStorePromotion>? = null
)

/** The recommendation model that the second API is asked for. */
enum class PrismModelType {
    /** Products that look like the given one. */
    Image,

    /** Products that viewers of the given one also viewed. */
    ViewAlsoView
}

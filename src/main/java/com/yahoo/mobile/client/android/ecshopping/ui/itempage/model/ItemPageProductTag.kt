/*
 * Turns a product's tag group into a flat list of tag display models, each copying the group's
 * slogan and offer fields alongside its own tag fields.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductTags

/**
 * Every field is non-null, so callers can read the values without null checks.
 */
class ItemPageProductTag(
    @JvmField val tagName: String,
    @JvmField val tagUrl: String,
    @JvmField val tagScore: String,
    @JvmField val tagSource: String,
    @JvmField val tagModel: String,
    @JvmField val sloganName: String,
    @JvmField val sloganScore: String,
    @JvmField val offerId: String,
    @JvmField val offerType: String,
) {
    companion object {
        fun from(productTags: ProductTags): List<ItemPageProductTag> {
            // A null tags list gives an empty list, as does a list where every tag lacks a name or
            // url; for example, two tags, one with an empty url, give one model.
            if (productTags.tags != null) {
                // Only tags with both a name and a url are kept; missing values fall back to "na"
                return productTags.tags
                    .filter { it.name.isNullOrEmpty().not() && it.url.isNullOrEmpty().not() }
                    .map {
                        ItemPageProductTag(
                            tagName = it.name!!,
                            tagUrl = it.url!!,
                            tagScore = it.score ?: "na",
                            tagSource = it.source ?: "na",
                            tagModel = it.model ?: "na",
                            sloganName = productTags.name ?: "na",
                            sloganScore = productTags.score ?: "na",
                            offerId = productTags.offerId ?: "na",
                            offerType = productTags.offerType ?: "na"
                        )
                    }
            }

            return emptyList()
        }
    }
}

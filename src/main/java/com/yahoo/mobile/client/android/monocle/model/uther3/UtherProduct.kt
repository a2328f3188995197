/*
 * Describes one product in a search result, with every field nullable and defaulting to null;
 * prices and timestamps stay strings.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

import com.google.gson.annotations.SerializedName

class UtherProduct (
    val propertyCode: String? = null,
    val productId: String? = null,
    val title: String? = null,
    val currentPrice: String? = null,
    val marketPrice: String? = null,
    val displayPriority: String? = null,
    val startTs: String? = null,
    val categories: List<UtherCategory>? = null,
    val taxonomies: List<UtherTaxonomy>? = null,
    val productType: String? = null,
    val stockStatus: String? = null,
    val productStatus: String? = null,
    val productURL: String? = null,
    val productImages: List<UtherImageDimensions>? = null,
    val flags: List<String>? = null,
    val productEvents: List<String>? = null,
    @SerializedName("deliveryType") val deliveryTypes: List<String>? = null
) {
    /**
     * True only if flags is non-null and holds exactly IS_ADULT; null flags gives false.
     */
    val isAdultProduct: Boolean
        get() = flags != null && flags.contains("IS_ADULT")
}

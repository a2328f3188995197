/*
 * Turns a search response into an MNCSearchResult that holds sellers. toSearchResult first checks
 * that the response has a result. convertMerchants then maps each store into an MNCSeller, and the
 * response's hit count becomes the total.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult

class UtherMerchantResultConverter(private val utherSearchResult: UtherSearchResult) {
    /**
     * Returns null when search or its store list is absent. Any store that lacks a name, URL or id
     * is dropped rather than failing the whole conversion.
     */
    private fun convertMerchants(): List<MNCSeller>? {
        return utherSearchResult.result?.search?.stores?.mapNotNull {
            val name = it.storeName
            val url = it.storeUrl
            val id = it.storeId
            if (name == null || url == null || id == null) {
                return@mapNotNull null
            }
            MNCSeller.buildSeller {
                setId(id)
                setName(name)
                // Numeric text that does not parse falls back to zero, so a rating count of "12a"
                // becomes 0.
                setRatingAvg(it.newRatingAvg?.toFloatOrNull() ?: 0f)
                setRatingCount(it.ratingPeople?.toIntOrNull() ?: 0)
                setUrl(url)
                setLogoUrl(it.iconUri)
                setProductCount(it.productCount?.toIntOrNull() ?: 0)
                setProperty(it.property?.toProperty())
                setStoreTags(it.storeTags ?: listOf())
            }
        }
    }

    fun toSearchResult(): MNCSearchResult {
        // Throws IllegalStateException when result is null, before any seller is built.
        checkNotNull(utherSearchResult.result) {
            "result is null"
        }
        return MNCSearchResult.Builder()
            .setSellers(
                convertMerchants()
            )
            .setTotal(utherSearchResult.totalHitCount)
            .build()
    }
}

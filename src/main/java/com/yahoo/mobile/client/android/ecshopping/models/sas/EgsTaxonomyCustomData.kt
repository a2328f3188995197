/*
 * Holds extra display data for a category, and postProcess splits its raw brand text into a list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.yahoo.mobile.client.android.ecshopping.gson.typeadapter.PostProcessable

data class EgsTaxonomyCustomData(
        val shortName: String?,
        val image: String?,
        private val featuredBrand: String?) : PostProcessable {

    var featuredBrands: List<String>? = null
        private set

    override fun postProcess() {
        // Splits on each comma or space, so "a, b" gives a, an empty entry and b.
        featuredBrands = featuredBrand?.split(",", " ")
    }
}

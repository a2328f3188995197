/*
 * Builds an MNCSearchResult from an UtherSearchResult. One event converter, seeded with the
 * condition data and the product events, is shared by the product conversion and the event
 * conversion, and the offset goes to the product converter.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class UtherSearchResultConverterV3(
    private val utherSearchResult: UtherSearchResult,
    private val offset: Int = 0,
    private val conditionData: MNCSearchConditionData = MNCSearchConditionData()
) {

    fun toSearchResult(): MNCSearchResult {
        val productEventConverter = UtherEventConverterV3(
            conditionData,
            utherSearchResult.productEvents ?: emptyList()
        )
        val productConverter = UtherProductConverterV3()
        // A missing or non-numeric totalCount becomes 0, and a null product list is converted as
        // an empty list.
        return MNCSearchResult.Builder()
            .setTotal(utherSearchResult.totalCount?.toIntOrNull() ?: 0)
            .setProducts(
                productConverter.convertProducts(
                    utherSearchResult.products ?: emptyList(),
                    offset,
                    productEventConverter
                )
            )
            .setEvents(productEventConverter.convertProductEvents(utherSearchResult.productEvents))
            .build()
    }

}

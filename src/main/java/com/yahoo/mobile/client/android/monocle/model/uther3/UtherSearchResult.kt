/*
 * Search response holding a string total count, products, product events and a status, all
 * nullable.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherSearchResult(
    val totalCount: String? = null,
    val products: List<UtherProduct>? = null,
    val productEvents: List<UtherProductEvent>? = null,
    val status: UtherStatus? = null
)

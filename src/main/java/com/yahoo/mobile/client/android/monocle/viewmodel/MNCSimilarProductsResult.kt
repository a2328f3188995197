/*
 * The similar products that were loaded, or the error that stopped the load.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

data class MNCSimilarProductsResult(
    val error: Throwable? = null,
    val products: List<MNCProduct> = emptyList()
)

package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.viewmodel.MNCSimilarProductsResult

/**
 * Told once when a similar-products load has ended, with its products or its error.
 */
interface IMNCSimilarProductsLoadedListener {
    fun onCompleted(result: MNCSimilarProductsResult)
}

/*
 * Contract for loading similar products for given conditions; the result goes to a listener, and
 * the returned handle cancels the load.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData

abstract class MNCSimilarProductsDataSource {
    abstract fun load(
        conditionData: MNCSimilarProductsConditionData,
        listener: IMNCSimilarProductsLoadedListener
    ): MNCCancellableRequest
}

/*
 * Fetches similar products for the given conditions on the IO dispatcher and exposes each callback
 * result through LiveData; the work runs in the inherited scope, so clearing the view model
 * cancels it.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.monocle.network.ResultCallback
import com.yahoo.mobile.client.android.monocle.network.SimilarProductsDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MNCSimilarProductsViewModel: MNCViewModel() {
    /**
     * Holds only the latest result, since each callback overwrites the previous value.
     */
    val results = MutableLiveData<SimilarProductsResult>()

    fun loadSimilarProducts(dataSource: SimilarProductsDataSource, conditionData: MNCSimilarProductsConditionData) {
        // Dispatchers.IO replaces the inherited Main dispatcher here, while the scope's job and
        // exception handler still apply.
        launch(Dispatchers.IO) {
            dataSource.fetchSimilarProducts(conditionData, object : ResultCallback {
                override fun onResult(result: SimilarProductsResult) {
                    results.value = result
                }
            })
        }
    }
}

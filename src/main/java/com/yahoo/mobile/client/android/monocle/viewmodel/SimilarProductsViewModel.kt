/*
 * Turns a listener-based similar-products load into a suspending call and publishes its result
 * through searchResult. loadSimilarProducts launches in viewModelScope, suspends in
 * loadSearchResult until the data source calls back, then writes the result on the main thread.
 */
package com.yahoo.mobile.client.android.monocle.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.monocle.network.IMNCSimilarProductsLoadedListener
import com.yahoo.mobile.client.android.monocle.network.MNCSimilarProductsDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SimilarProductsViewModel : ViewModel() {

    /**
     * Each finished load overwrites it, so with overlapping calls the one that completes last
     * wins.
     */
    val searchResult = MutableLiveData<MNCSimilarProductsResult>()

    // Wraps the listener-based load in a suspending call; cancelling the coroutine cancels the request.
    private suspend fun loadSearchResult(
        dataSource: MNCSimilarProductsDataSource,
        conditionData: MNCSimilarProductsConditionData
    ): MNCSimilarProductsResult {
        return suspendCancellableCoroutine { continuation ->
            val request = dataSource.load(
                conditionData,
                object : IMNCSimilarProductsLoadedListener {
                    override fun onCompleted(result: MNCSimilarProductsResult) {
                        // The listener must call onCompleted at most once, because resuming the
                        // same continuation twice throws.
                        continuation.resume(result)
                    }
                })

            continuation.invokeOnCancellation { request.cancel() }
        }
    }

    fun loadSimilarProducts(
        dataSource: MNCSimilarProductsDataSource,
        conditionData: MNCSimilarProductsConditionData
    ) {
        viewModelScope.launch {
            // Clearing the ViewModel cancels this coroutine, which cancels the request, and
            // searchResult is then left unchanged.
            searchResult.value = loadSearchResult(dataSource, conditionData)
        }
    }
}

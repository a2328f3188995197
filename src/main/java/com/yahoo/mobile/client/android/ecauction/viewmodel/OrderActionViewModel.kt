/*
 * Fetches product details for a list of listing ids once, on creation, and publishes them as
 * LiveData. The work runs in a private scope instead of viewModelScope. It combines the main
 * dispatcher, a SupervisorJob so a failed child does not cancel the scope, and a handler that only
 * logs uncaught exceptions. The scope is cancelled in onCleared, which stops a fetch still in
 * flight.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.repositories.ProductRepository
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class OrderActionViewModel(
    private val listingIds: List<String>? = emptyList(),
    private val productRepository: ProductRepository = ProductRepository()
) : ViewModel() {
    companion object {
        internal val TAG = OrderActionViewModel::class.java.simpleName
    }

    private val scope = CoroutineScope(Dispatchers.Main +
            SupervisorJob() +
            object : CoroutineExceptionHandler,
                AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
                override fun handleException(
                    context: CoroutineContext,
                    exception: Throwable
                ) {
                    // An exception thrown by the fetch lands here and is only logged, so observers
                    // receive no update.
                    Log.e(
                        TAG,
                        "caught coroutine exception happened in $TAG, $exception"
                    )
                }
            })

    private val _multiProductDetail = MutableLiveData<List<ECProductDetail>>()
    val multiProductDetail: LiveData<List<ECProductDetail>> = _multiProductDetail

    init {
        refreshDetailOfListings()
    }

    private fun refreshDetailOfListings() {
        // A null or empty id list (the default is empty) skips the request, and multiProductDetail
        // never gets a value.
        if (listingIds.isNullOrEmpty()) {
            return
        }

        scope.launch(Dispatchers.IO) {
            val multiProductDetails = productRepository.getMultiProductDetail(listingIds)

            // The coroutine runs on the IO dispatcher, so the value must be posted rather than set
            // directly.
            _multiProductDetail.postValue(multiProductDetails)
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}

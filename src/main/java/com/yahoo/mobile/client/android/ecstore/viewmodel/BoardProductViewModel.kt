package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A hot-sale board: the category's top products by sales rank (stores of the board's exclusion list left
 * out), loaded once per view model and handed again to each new view.
 */
class BoardProductViewModel : ViewModel() {

    private var products: List<ECProduct>? = null
    private var job: Job? = null

    private val _loadStates = MutableLiveData<CombinedLoadStates>()
    val loadStates: LiveData<CombinedLoadStates> = _loadStates

    fun collectBoardProducts(
        categoryId: String?,
        excludeStoreIds: List<String>?,
        onPagingData: suspend (PagingData<ECProduct>) -> Unit
    ) {
        job?.cancel()
        job = viewModelScope.launch {
            val loaded = products ?: categoryId?.let {
                runCatching {
                    ECStoreClient.getTopProductsForCategory(it, BOARD_SIZE, excludeStoreIds?.joinToString(","))
                }.getOrNull()?.product
            }?.also { products = it }
            onPagingData(PagingData.from(loaded.orEmpty()))
        }
    }

    fun updateLoadStates(loadStates: CombinedLoadStates) {
        _loadStates.value = loadStates
    }

    private companion object {
        /** How many ranked products a board shows. */
        const val BOARD_SIZE = 30
    }
}

/*
 * Keeps a paged, in-memory wish list and publishes it to the screen through LiveData.
 * loadWishProducts appends one page at a time behind a Loading row, adding a count Header before
 * the first page. refreshWishProducts resets paging and reloads from the start. removeWishProduct
 * deletes on the server first, then locally. All of them share the uiModels list and the offset,
 * totalSize and canLoadMore paging state.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.wishlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class WishListViewModel : ViewModel() {
    companion object {
        private const val TAG = "WishListViewModel"
        private const val PAGE_SIZE = 20
    }

    private val client = ECShoppingClient.getInstance()
    /**
     * Non-null while a page load runs, which blocks any overlapping load.
     */
    private var loadingJob: Job? = null
    /**
     * Every LiveData update posts this same list; when present, the Header sits at index 0.
     */
    private val uiModels = mutableListOf<WishListUiModel>()
    private val _displayUiModels = MutableLiveData<List<WishListUiModel>>()
    val displayUiModels: LiveData<List<WishListUiModel>> = _displayUiModels
    /**
     * Paging position sent with the next request; 0 means the first page.
     */
    private var offset = 0
    private var totalSize = 0
    private var canLoadMore = true

    /**
     * Rewrites the Header with the new count. When the count reaches 0, nothing but the header
     * would remain, so the list is cleared instead.
     */
    private fun removeFromUiModels(wishItemUiModel: WishListUiModel.Item) {
        if (uiModels.remove(wishItemUiModel)) {
            totalSize--
            if (totalSize > 0) {
                uiModels[0] = WishListUiModel.Header(totalSize)
            } else {
                uiModels.clear()
            }
        }
    }

    /**
     * Fetches one page sorted by -createdTs and updates the paging state. Any failure, including a
     * null or empty page, gives an empty list, so nothing new is shown.
     */
    private suspend fun loadWishItemUiModels(): List<WishListUiModel.Item> = try {

        val wishLists = client.getWishListProducts(null, offset, PAGE_SIZE, null, "-createdTs", null)?.await()

        val products = wishLists?.products?.takeIf { it.isNotEmpty() }
            ?: error("WishProducts is null or empty!")
        products.map { WishListUiModel.Item(it) }.also {
            totalSize = wishLists.resultsTotal
            val nextOffset = wishLists.nextOffset
            // A nextOffset of 0 marks the last page: offset keeps its value and further loads
            // stop. For example, offset 0 with nextOffset 20 makes the next request start at 20.
            if (nextOffset != 0) offset = nextOffset
            canLoadMore = nextOffset != 0

            Log.d(TAG, "nextOffset = $nextOffset")
        }
    } catch (throwable: Throwable) {
        // Rethrown so that a refresh or the ViewModel being cleared still stops the coroutine.
        if (throwable is CancellationException) throw throwable
        Log.e(TAG, throwable.toString())
        emptyList()
    }

    fun loadWishProducts() {
        if (loadingJob == null && canLoadMore) {
            loadingJob = viewModelScope.launch {
                try {
                    uiModels.add(WishListUiModel.Loading)
                    _displayUiModels.value = uiModels
                    // Read before the fetch, because the fetch changes offset.
                    val isFirstLoad = offset == 0
                    val newModels = loadWishItemUiModels().also { it ->
                        if (isFirstLoad && it.isNotEmpty()) uiModels.add(WishListUiModel.Header(totalSize))
                    }
                    uiModels.addAll(newModels)
                } finally {
                    // Runs on success, failure or cancellation. A job replaced by a refresh leaves
                    // the newer load's loading row and job reference alone.
                    val job = coroutineContext[Job]
                    if (loadingJob == null || loadingJob === job) {
                        uiModels.remove(WishListUiModel.Loading)
                        _displayUiModels.value = uiModels
                        loadingJob = null
                    }
                }
            }
        }
    }

    fun refreshWishProducts() {
        canLoadMore = true
        offset = 0
        totalSize = 0
        loadingJob?.cancel()
        // Cleared so the guard in loadWishProducts lets the new load start at once.
        loadingJob = null
        uiModels.clear()
        loadWishProducts()
    }

    suspend fun removeWishProduct(wishItemUiModel: WishListUiModel.Item): Boolean {
        return try {
            val result = client.removeProductFromWishList(wishItemUiModel.product.id).await()
            if (result?.isOk == true) {
                // The server list shrinks by one, so stepping back keeps the next page from
                // skipping an item; offset 20 becomes 19.
                offset--
                removeFromUiModels(wishItemUiModel)
                _displayUiModels.value = uiModels
                true
            } else {
                Log.e(
                    TAG,
                    "RemoveWishProduct error: ${result.error.data} (${result.error.code}: ${result.error.message})"
                )
                false
            }
        } catch (throwable: Throwable) {
            Log.e(TAG, throwable.toString())
            false
        }
    }
}

package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoProductCollectionBatchDeleteAdapter

/**
 * Pages a store's product collection 20 items at a time. Keys are offsets starting at 1.
 */
class StoProductCollectionPagingSource(
    private val storeId: String,
    private val cityDistrictCollection: MutableLiveData<ECCityDistrictCollection?>,
    private val productCount: MutableLiveData<Int?>
) : PagingSource<Int, StoProductCollectionBatchDeleteAdapter.ProductItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, StoProductCollectionBatchDeleteAdapter.ProductItem> {
        val isFirstLoad = params.key == null
        val offset = params.key ?: 1

        // Retrieve the City District collection from the server if it is the first loading.
        if (isFirstLoad) {
            cityDistrictCollection.value = ECStoreClient.getCityDistrictCollection()
        }

        // The "#null" store id is sent as null.
        val requestStoreId = if (storeId == "#null") null else storeId
        val productCollection = ECStoreClient.getProductCollections(requestStoreId, offset, 20)

        val productItems = productCollection?.getProducts().orEmpty().map {
            StoProductCollectionBatchDeleteAdapter.ProductItem(it)
        }

        // Without a cached product count, take the total from the server and cache it.
        val totalCount = productCount.value ?: run {
            val remoteTotalCount = productCollection?.total ?: 0
            productCount.value = remoteTotalCount
            return@run remoteTotalCount
        }

        // Example: a total of 45 loads offsets 1, 21 and 41. The next offset, 61, is past 45, so
        // paging stops.
        val nextKey = offset + 20
        return LoadResult.Page(
            data = productItems,
            prevKey = null, // Only paging forward.
            nextKey = if (nextKey <= totalCount) nextKey else null
        )
    }

    override fun getRefreshKey(state: PagingState<Int, StoProductCollectionBatchDeleteAdapter.ProductItem>): Int? {
        productCount.value = null
        return null
    }
}

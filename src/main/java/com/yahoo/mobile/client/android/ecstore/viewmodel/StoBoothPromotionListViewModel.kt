/*
 * Builds a paged promotion list for one store from values packed into a Bundle. The nested Factory
 * reads the store id and name, JSON-decodes the point activities and store template with fromJson,
 * and reads the top product URL list. It then passes all of these to the view model, whose Pager
 * creates a new StoBoothPromotionListPagingSource with a page size of 20 for each load.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplate
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoBoothPromotionListPagingSource
import com.yahoo.mobile.client.android.ecstore.util.fromJson

class StoBoothPromotionListViewModel(
    val storeId: String,
    val storeName: String,
    private val pointActivities: ECPointActivities?,
    private val storeTemplate: StoreTemplate?,
    private val productUrls: List<String>?
) : ViewModel() {
    /**
     * cachedIn keeps loaded pages in viewModelScope, so observers that resubscribe, for example
     * after a configuration change, reuse them instead of restarting the load.
     */
    val pagingData: LiveData<PagingData<StoBoothPromotionItem>> = run {
        // A new paging source instance is handed out on every factory call
        Pager(
            PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { StoBoothPromotionListPagingSource(storeId, pointActivities, storeTemplate, productUrls, 20) }
        ).liveData.cachedIn(viewModelScope)
    }

    class Factory(private val args: Bundle) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(StoBoothPromotionListViewModel::class.java)) {
                throw IllegalStateException("Can't cast ${modelClass.canonicalName} to StoBoothPromotionListViewModel")
            }
            // With a default, Bundle.getString returns "" when the key is missing or mapped to
            // null, so storeId and storeName are never null.
            val storeId = args.getString("storeId", "")
            val storeName = args.getString("storeName", "")
            // A missing key leaves the value null and skips JSON decoding. The same holds for
            // storeTemplate below.
            val pointActivities = args.getString("pointActivities")?.run {
                fromJson(ECPointActivities::class.java, this)
            }
            val storeTemplate = args.getString("storeTemplate")?.run {
                fromJson(StoreTemplate::class.java, this)
            }
            // The "topProducts" key fills productUrls, which is null when the key is absent.
            val productUrls = args.getStringArrayList("topProducts")
            return StoBoothPromotionListViewModel(storeId, storeName, pointActivities, storeTemplate, productUrls) as T
        }
    }
}

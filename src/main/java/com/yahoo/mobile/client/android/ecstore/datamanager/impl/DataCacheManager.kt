package com.yahoo.mobile.client.android.ecstore.datamanager.impl

import android.os.Handler
import android.os.Looper
import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor
import com.yahoo.mobile.client.android.ecstore.datamanager.DataChangedListener
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager.CacheDataType
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataCacheManager.DataChangeType
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import java.util.concurrent.CopyOnWriteArraySet

/**
 * One cached piece of data of [type] (a collection T of items E, or a single model), and the
 * listeners told on the main thread when it changes. getData() reads the cache; getData(forceUpdate)
 * loads through ECStoreClient, which keeps the cache up to date.
 */
@Suppress("UNCHECKED_CAST")
class DataCacheManager<T : Any, E : Any>(private val type: CacheDataType) {

    @Volatile
    private var data: T? = null

    private val listeners = CopyOnWriteArraySet<DataChangedListener>()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun getData(): T? = data

    suspend fun getData(forceUpdate: Boolean): T? = when (type) {
        CacheDataType.SHOPPING_CART_LIST ->
            (if (forceUpdate) null else data) ?: ECStoreClient.getCarts()?.let { updateDataCache(it as T); it as T }
        CacheDataType.RECENT_BROWSED_STORE -> ECStoreClient.getRecentBrowsedStores(forceUpdate) as T
        CacheDataType.RECENT_BROWSED_PRODUCT -> ECStoreClient.getRecentBrowsedProducts(forceUpdate) as T
        CacheDataType.TROPHY_PROFILE -> ECStoreClient.getTrophyProfile(forceUpdate) as T?
        CacheDataType.CITY_DISTRICT -> ECStoreClient.getCityDistrictCollection() as T?
    }

    fun updateDataCache(newData: T?) {
        data = newData
        notifyDataChanged(DataChangeType.REPLACE_DATA_SET, null)
    }

    fun clearCache() {
        data = null
        notifyDataChanged(DataChangeType.CLEAR_DATA_SET, null)
    }

    /**
     * The item goes into the cached collection, if one is loaded; the listeners hear of it either way.
     */
    fun insertData(item: E) {
        (data as? DataCollectionEditor<E>)?.insertDataItem(item)
        notifyDataChanged(DataChangeType.INSERT, item)
    }

    fun removeData(item: E) {
        (data as? DataCollectionEditor<E>)?.removeDataItem(item)
        notifyDataChanged(DataChangeType.REMOVE, item)
    }

    fun registerDataListener(listener: DataChangedListener) {
        listeners.add(listener)
    }

    fun unregisterDataListener(listener: DataChangedListener) {
        listeners.remove(listener)
    }

    private fun notifyDataChanged(changeType: DataChangeType, item: E?) {
        mainHandler.post {
            listeners.forEach { it.onDataChanged(type, changeType, item as? ECDataModel) }
        }
    }
}

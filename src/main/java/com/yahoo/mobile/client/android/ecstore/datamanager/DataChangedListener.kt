package com.yahoo.mobile.client.android.ecstore.datamanager

import com.yahoo.mobile.client.android.ecstore.models.ECDataModel

/**
 * Told by a DataCacheManager of ECDataCacheManager when its data changes: an item inserted or
 * removed (changedDataItem), or the whole data set replaced or cleared (no item).
 */
interface DataChangedListener {
    fun onDataChanged(
        type: ECDataCacheManager.CacheDataType,
        changeType: ECDataCacheManager.DataChangeType,
        changedDataItem: ECDataModel?
    )
}

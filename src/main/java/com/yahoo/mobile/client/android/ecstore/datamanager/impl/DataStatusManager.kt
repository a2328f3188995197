package com.yahoo.mobile.client.android.ecstore.datamanager.impl

import com.yahoo.mobile.client.android.ecstore.datamanager.DataStatusChangedListener
import com.yahoo.mobile.client.android.ecstore.datamanager.ECDataStatusManager
import com.yahoo.mobile.client.android.ecstore.datamanager.IDataStatusIdentity

/**
 * The listeners of one collection type, by data status id (ECDataStatusManager keeps one per type).
 */
class DataStatusManager<T> {

    private val listeners = LinkedHashMap<String, MutableSet<DataStatusChangedListener>>()

    fun registerDataStatusListener(id: String, listener: DataStatusChangedListener) {
        listeners.getOrPut(id) { LinkedHashSet() }.add(listener)
    }

    fun unregisterDataStatusListener(id: String, listener: DataStatusChangedListener) {
        listeners[id]?.let {
            it.remove(listener)
            if (it.isEmpty()) listeners.remove(id)
        }
    }

    /**
     * Every listener of the collection, whatever id it is registered under.
     */
    fun notifyCollectionListChanged(collectionListType: ECDataStatusManager.CollectionListType) {
        listeners.values.flatten().toSet().forEach { it.onCollectionListChanged(collectionListType) }
    }

    /**
     * The listeners registered under the data's own status id.
     */
    fun notifyDataStatusChanged(changeType: ECDataStatusManager.DataChangeType, data: IDataStatusIdentity) {
        listeners[data.dataStatusId]?.toList()?.forEach { it.onDataStatusChanged(changeType, data) }
    }

    fun clear() {
        listeners.clear()
    }
}

/*
 * Holds a list of collected stores beside a separate total, and the DataCollectionEditor methods
 * change both together, so the count moves with each insert or removal. Lookups and removals match
 * entries by storeId.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor

import kotlin.jvm.JvmField

data class StoreCollections(@JvmField var total: Int = 0,
                            @JvmField @SerializedName("collection") val collections: MutableList<StoreCollection>? = null) : DataCollectionEditor<StoreCollection> {

    /**
     * Drops null and empty ids, so hasStore on a null id is always false.
     */
    val storeIds: List<String>?
        get() = collections?.mapNotNull { it.storeId }?.filter { it.isNotEmpty() }

    /**
     * Entries with no store, or whose isOpen is false or null, are left out.
     */
    val validCollections: List<StoreCollection>?
        get() = collections?.filter { it.store?.isOpen == true }

    /**
     * Returns the first entry whose storeId matches, or -1 when the list is null or empty, the id
     * is null, or nothing matches.
     */
    private fun getStoreIndex(storeId: String?): Int {
        if (!collections.isNullOrEmpty() && storeId != null) {
            collections.forEachIndexed { index, storeCollection ->
                if (storeCollection.storeId == storeId) {
                    return index
                }
            }
        }
        return -1
    }

    fun hasStore(storeId: String?): Boolean {
        return storeIds?.contains(storeId) == true
    }

    override fun insertDataItem(item: StoreCollection?): Boolean {
        // Duplicates are not checked, so inserting the same storeId twice makes two entries and
        // raises total by 2.
        if (item != null && !item.storeId.isNullOrEmpty() && collections != null) {
            collections?.add(item)
            total++
            return true
        }
        return false
    }

    override fun removeDataItem(item: StoreCollection?): StoreCollection? {
        item?.let {
            val index = getStoreIndex(it.storeId)
            if (index >= 0) {
                // Only the first matching entry is removed, and total drops by one.
                val collection = collections?.removeAt(index)
                total--
                return collection
            }
        }
        return null
    }
}

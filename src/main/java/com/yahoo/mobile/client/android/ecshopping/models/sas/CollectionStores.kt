/*
 * Holds a list of collection stores and a running count, and edits both together. Inserting puts a
 * store at the front after dropping any equal entry, and removing deletes the first equal entry.
 * Each edit keeps resultsTotal in step with what was added or removed.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel

import java.util.Objects

import kotlin.jvm.JvmField

class CollectionStores : GsonDataModel(), DataCollectionEditor<CollectionStore> {

    var resultsTotal = 0
        private set

    var stores: MutableList<CollectionStore> = ArrayList()
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || CollectionStores::class.java != other.javaClass) {
            return false
        }
        val that = other as CollectionStores
        return resultsTotal == that.resultsTotal &&
                stores == that.stores
    }

    fun hasStores(): Boolean {
        return stores.isNotEmpty()
    }

    override fun hashCode(): Int {
        return Objects.hash(stores, resultsTotal)
    }

    override fun toString(): String {
        return "CollectionStores{" +
                "resultsTotal=" + resultsTotal +
                ", stores=" + stores +
                '}'
    }

    /**
     * An equal store already listed is removed first, so it is listed once. With total 3 and the
     * store at index 2, it ends at index 0 and the total stays 3. A new store raises the total to
     * 4.
     */
    override fun insertDataItem(store: CollectionStore?): Boolean {
        if (store == null) {
            return false
        }
        val index = stores.indexOf(store)
        if (index != -1) {
            resultsTotal--
            stores.removeAt(index)
        }
        resultsTotal++
        stores.add(0, store)
        return true
    }

    /**
     * Returns the removed entry, or null when the store is null or not found; the total drops only
     * when an entry is removed.
     */
    override fun removeDataItem(store: CollectionStore?): CollectionStore? {
        if (store == null) {
            return null
        }
        val index = stores.indexOf(store)
        if (index != -1) {
            resultsTotal--
            return stores.removeAt(index)
        }
        return null
    }

    companion object {

        @JvmField
        val NOT_FOUND = CollectionStores()
    }
}

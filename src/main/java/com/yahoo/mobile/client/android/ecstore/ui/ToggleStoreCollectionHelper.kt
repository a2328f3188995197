/*
 * Keeps a favorite toggle for one ECStore in step with the store collection from
 * StoCollectionManager and turns taps into add or remove requests. The store setter and
 * setIsAttached move onItemChanged between store ids, so hosts should call setIsAttached(true)
 * when shown and false when hidden. Collection events update isFavorite and call
 * onStoreFavoriteChanged, while toggleStoreCollection calls onToggleStoreCollection after issuing
 * a request and logs a tap whose page name depends on the state before the tap.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.collection.StoStoreCollectionTaskHandler
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import java.lang.ref.WeakReference

class ToggleStoreCollectionHelper {
    interface OnToggleStoreCollectionListener {
        fun onToggleStoreCollection(store: ECStore, addOrRemove: Boolean)
        fun onStoreFavoriteChanged(store: ECStore, isFavorite: Boolean)
    }

    private val storeCollection = StoCollectionManager.storeCollection
    /**
     * Weak reference: a listener held nowhere else may be collected, and its callbacks are then
     * skipped.
     */
    private var listenerRef: WeakReference<OnToggleStoreCollectionListener>? = null
    private var isAttached = false

    /**
     * Registration follows the store id: a different id unregisters the old one, and the new one
     * is registered, with isFavorite refreshed, only while attached.
     */
    var store: ECStore? = null
        set(value) {
            val oldStoreId = field?.storeId
            val newStoreId = value?.storeId
            field = value
            if (oldStoreId != null && oldStoreId != newStoreId) {
                storeCollection.removeOnItemChangedListener(oldStoreId, onItemChanged)
            }
            if (newStoreId != null && newStoreId != oldStoreId && isAttached) {
                isFavorite = storeCollection.contains(newStoreId)
                storeCollection.addOnItemChangedListener(newStoreId, onItemChanged)
            }
        }
    var isFavorite = false
        private set

    private val onItemChanged = object : CollectionManager.OnItemChangedListener {
        override fun onItemChanged(
            changeType: CollectionManager.ItemChangeType,
            item: CollectionItem
        ) {
            // Only ECStore items count, and only Add and Remove change isFavorite; the listener
            // receives the collection item's store.
            val itemStore = item.data as? ECStore ?: return
            val listener = listenerRef?.get()
            when (changeType) {
                CollectionManager.ItemChangeType.Add -> {
                    isFavorite = true
                    listener?.onStoreFavoriteChanged(itemStore, true)
                }
                CollectionManager.ItemChangeType.Remove -> {
                    isFavorite = false
                    listener?.onStoreFavoriteChanged(itemStore, false)
                }
                else -> {}
            }
        }
    }

    /**
     * Refreshes isFavorite in both directions; without a store id just the flag is kept for the
     * setter to use.
     */
    fun setIsAttached(isAttached: Boolean) {
        this.isAttached = isAttached
        val storeId = store?.storeId ?: return
        isFavorite = storeCollection.contains(storeId)
        if (isAttached) {
            storeCollection.addOnItemChangedListener(storeId, onItemChanged)
        } else {
            storeCollection.removeOnItemChangedListener(storeId, onItemChanged)
        }
    }

    fun setOnToggleStoreCollectionListener(listener: OnToggleStoreCollectionListener) {
        this.listenerRef = WeakReference(listener)
    }

    fun toggleStoreCollection() {
        val store = this.store ?: return
        val storeId = store.storeId ?: return
        // Membership is read fresh so the action and tracking reflect the collection, not the
        // cached flag.
        val isFavorite = storeCollection.contains(storeId)

        // Logged-out taps show a toast and log the tap without changing anything.
        if (ECAccountUtils.isNotLogin()) {
            showToast(R.string.sto_please_login_first)
            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    if (isFavorite) "collected_stores" else "recommended_stores",
                    "favorite",
                    "store",
                    store.storeId,
                    store.storeName,
                    0,
                    0,
                    if (isFavorite) "remove" else "add"
                )
            )
            return
        }

        // Ignoring taps while an add or remove is pending keeps opposite requests from
        // overlapping; nothing is reported or logged.
        if (storeCollection.isAdding(storeId) || storeCollection.isRemoving(storeId)) {
            return
        }
        if (!isFavorite) {
            storeCollection.add(CollectionItem(storeId, store), StoStoreCollectionTaskHandler.AddStore())
        } else {
            storeCollection.remove(storeId, StoStoreCollectionTaskHandler.RemoveStore())
        }
        // Reports the expected new state, derived from membership read before the request.
        listenerRef?.get()?.onToggleStoreCollection(store, !isFavorite)

        YI13NTracker.logEvent(
            "tap",
            ECEventParams(
                if (isFavorite) "collected_stores" else "recommended_stores",
                "favorite",
                "store",
                store.storeId,
                store.storeName,
                0,
                0,
                if (isFavorite) "remove" else "add"
            )
        )
    }
}

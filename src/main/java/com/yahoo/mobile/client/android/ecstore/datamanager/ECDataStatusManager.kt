/*
 * Routes data-status listeners and change notifications to one DataStatusManager per
 * CollectionListType. An IDataStatusIdentity supplies both the list type and the status id, so the
 * identity overloads only unpack it and forward it to the type-and-id overloads. The init block
 * fills the map for both list types, so as things stand every lookup finds a manager. Every public
 * entry point is marked @UiThread, and the plain HashMap relies on that single-thread use.
 */
package com.yahoo.mobile.client.android.ecstore.datamanager

import androidx.annotation.UiThread

import com.yahoo.mobile.client.android.ecstore.datamanager.impl.DataStatusManager

import java.util.HashMap

import kotlin.jvm.JvmStatic

object ECDataStatusManager {
    enum class CollectionListType {
        SHOPPING_CART_LIST,
        NOT_SEEN_MESSAGE_COUNT
    }

    enum class DataChangeType {
        INSERT,
        REMOVE,
        UPDATE
    }

    /**
     * The out Any projection lets managers with any element type share one map.
     */
    private val subManagerMap = HashMap<CollectionListType, DataStatusManager<out Any>>()

    init {
        subManagerMap[CollectionListType.SHOPPING_CART_LIST] = DataStatusManager<Any>()
        subManagerMap[CollectionListType.NOT_SEEN_MESSAGE_COUNT] = DataStatusManager<Any>()
    }

    @JvmStatic
    @UiThread
    fun notifyCollectionListChanged(collectionListType: CollectionListType) {
        // The list type is passed on to the sub-manager along with the call.
        subManagerMap[collectionListType]?.notifyCollectionListChanged(collectionListType)
    }

    @JvmStatic
    @UiThread
    fun notifyDataStatusChanged(
        changeType: DataChangeType,
        data: IDataStatusIdentity
    ) {
        // The manager is chosen by the data's own collectionListType, not by a separate argument.
        subManagerMap[data.collectionListType]?.notifyDataStatusChanged(
            changeType,
            data
        )
    }

    @JvmStatic
    @UiThread
    fun registerDataStatusListener(
        data: IDataStatusIdentity,
        listener: DataStatusChangedListener
    ) {
        registerDataStatusListener(
            data.collectionListType,
            data.dataStatusId,
            listener
        )
    }

    @JvmStatic
    @UiThread
    fun unregisterAllDataStatusListeners() {
        // Clears the listeners of every list type at once, not just one list.
        subManagerMap.forEach {
            (_, subManager) ->
            subManager.clear()
        }
    }

    @JvmStatic
    @UiThread
    fun unregisterDataStatusListener(
        data: IDataStatusIdentity,
        listener: DataStatusChangedListener
    ) {
        unregisterDataStatusListener(
            data.collectionListType,
            data.dataStatusId,
            listener
        )
    }

    @JvmStatic
    @UiThread
    fun registerDataStatusListener(
        type: CollectionListType,
        id: String?,
        listener: DataStatusChangedListener?
    ) {
        // A null id or listener is ignored without error, so Java callers passing null get no
        // effect.
        if (id == null || listener == null) {
            return
        }

        subManagerMap[type]?.registerDataStatusListener(
            id,
            listener
        )
    }

    @JvmStatic
    @UiThread
    fun unregisterDataStatusListener(
        type: CollectionListType,
        id: String?,
        listener: DataStatusChangedListener?
    ) {
        // Null input is ignored here as in registration, so an unregister call that does not match
        // a registration does nothing.
        if (id == null || listener == null) {
            return
        }

        subManagerMap[type]?.unregisterDataStatusListener(
            id,
            listener
        )
    }
}

/*
 * Holds the input panel functions of each channel id in memory and tells the observers registered
 * for that channel whenever the list is replaced. updateFunctions merges a set into the stored
 * list through the replaceFunctions extension, then stores and notifies by the same replace path.
 * When the last observer of a channel unregisters, the channel's observers and functions are both
 * dropped, so a later getFunctions returns an empty list.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository

import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.replaceFunctions
import java.util.concurrent.ConcurrentHashMap

object InputPanelFunctionRepository {

    private val functionsByChannelId = ConcurrentHashMap<String, List<TDSInputPanelFunction>>()
    private val observersByChannelId = ConcurrentHashMap<String, MutableSet<DataObserver>>()

    fun replaceFunctions(channelId: String, functions: List<TDSInputPanelFunction>) {
        functionsByChannelId[channelId] = functions
        // Observers are called synchronously on the caller's thread after the map is written, so a
        // getFunctions call inside onDataChanged already sees the new list.
        observersByChannelId[channelId].orEmpty().forEach { observer ->
            observer.onDataChanged(functions)
        }
    }

    fun updateFunctions(channelId: String, functions: Set<TDSInputPanelFunction>) {
        replaceFunctions(channelId, functionsByChannelId[channelId].orEmpty().replaceFunctions(functions))
    }

    fun getFunctions(channelId: String): List<TDSInputPanelFunction> =
        functionsByChannelId[channelId].orEmpty()

    fun registerObserver(channelId: String, observer: DataObserver) {
        val observers = observersByChannelId.getOrPut(channelId) { mutableSetOf() }
        observers.add(observer)
    }

    fun unregisterObserver(channelId: String, observer: DataObserver) {
        val observers = observersByChannelId[channelId]
        observers?.remove(observer)
        // This is also true when the channel never had observers, so functions stored for that
        // channel without observers are cleared here too.
        if (observers.isNullOrEmpty()) {
            observersByChannelId.remove(channelId)
            functionsByChannelId.remove(channelId)
        }
    }

    interface DataObserver {
        fun onDataChanged(functions: List<TDSInputPanelFunction>)
    }
}

/*
 * Keeps orders in a process-wide in-memory map keyed by order id; entries are removed only by
 * clearAll.
 */
package com.yahoo.mobile.client.android.ecstore.chat

import com.yahoo.mobile.client.android.ecstore.models.Order

object StoOrderCache {
    private val orderMap = mutableMapOf<String, Order>()

    fun clearAll() {
        orderMap.clear()
    }

    /**
     * Returns null when no order is stored under the id.
     */
    fun getOrder(id: String): Order? {
        return orderMap[id]
    }

    /**
     * Storing under an existing id overwrites the earlier order.
     */
    fun setOrder(id: String, order: Order) {
        orderMap[id] = order
    }
}

/*
 * Holds an order record whose fields are all nullable and default to null. Three getters derive
 * display values: status text from the first status entry, a thumbnail from a nested scan, and
 * creation time in epoch seconds.
 */
package com.yahoo.mobile.client.android.ecstore.models

import org.threeten.bp.Instant

data class Order(
        val orderId: String? = null,
        val orderLines: List<OrderLine>? = null,
        val totalPrice: String? = null,
        val uiStatus: List<UiStatus>? = null,
        val createTime: String? = null,
        val orderDetailUrl: String? = null
) {
    data class OrderLine(
            val orderLineItems: List<OrderLineItem>? = null
    )

    data class OrderLineItem(
            val itemType: String? = null,
            val itemPicUrl: String? = null
    )

    data class UiStatus(
            val text: String? = null,
            val url: String? = null
    )

    val orderStatus: String?
        get() = uiStatus?.firstOrNull()?.text

    /**
     * Picture URL of the first "MAIN" item that has a non-blank one.
     */
    val thumbnailUrl: String?
        get() {
            // Scans lines, then items, in list order; null lists are skipped, so no match yields
            // null.
            orderLines?.forEach { line ->
                line.orderLineItems?.forEach { item ->
                    if (item.itemType == "MAIN") {
                        item.itemPicUrl?.let { url ->
                            if (url.isNotBlank()) {
                                // Returns from the whole getter out of the inline forEach, so the
                                // first match wins.
                                return item.itemPicUrl
                            }
                        }
                    }
                }
            }
            return null
        }

    /**
     * Instant.parse needs ISO-8601 instant text; missing or other text makes this getter throw.
     */
    val createTimeTs: Long
        get() = Instant.parse(createTime).epochSecond
}

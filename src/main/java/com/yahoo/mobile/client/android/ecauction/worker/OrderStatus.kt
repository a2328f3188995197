/*
 * Order status codes carried as strings: Active is "1", Cancel "4".
 */
package com.yahoo.mobile.client.android.ecauction.worker

sealed class OrderStatus(val value: String) {
    object Active : OrderStatus(value = "1")
    object Cancel : OrderStatus(value = "4")
}

/*
 * Payment status codes as strings; only WaitForPay, code "0", is defined.
 */
package com.yahoo.mobile.client.android.ecauction.worker

sealed class PaymentStatus(val value: String) {
    object WaitForPay : PaymentStatus(value = "0")
}

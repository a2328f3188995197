/*
 * Wraps a nullable ECVouchers value, which Gson matches by the property name myVouchers.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class MyVouchers (
        val myVouchers : ECVouchers?
)

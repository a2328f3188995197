/*
 * Compares the upper-cased status with each MNCProductStatus value. A null or unmatched status
 * gives null.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus

val MNCProduct.productStatus: MNCProductStatus?
    get() {
        return MNCProductStatus.values().find { it.value == status?.uppercase() }
    }

/*
 * Wraps a nullable list of ESStore entries; null by default, distinct from an empty list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore
import kotlin.jvm.JvmField

data class StoreSellerEdmSubscriptionList(
    @JvmField
    val storeSellerEdmSubscriptionList: List<ESStore>? = null
)

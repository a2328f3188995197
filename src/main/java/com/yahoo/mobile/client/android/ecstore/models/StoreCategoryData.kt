/*
 * Carries one optional ECStoreCategory as a plain data holder.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class StoreCategoryData(@JvmField val storeCategory: ECStoreCategory?)

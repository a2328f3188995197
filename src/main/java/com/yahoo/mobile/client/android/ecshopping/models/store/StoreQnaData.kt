package com.yahoo.mobile.client.android.ecshopping.models.store

import kotlin.jvm.JvmField

/**
 * storeQna is null when the payload carries no Q&A.
 */
data class StoreQnaData(
    @JvmField val storeQna: ESStoreQna? = null
)

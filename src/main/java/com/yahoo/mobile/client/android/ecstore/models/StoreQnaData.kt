package com.yahoo.mobile.client.android.ecstore.models

/**
 * Wraps a response that nests the store Q&A under a "storeQna" key.
 */
data class StoreQnaData(
    val storeQna: StoreQna? = null
)
